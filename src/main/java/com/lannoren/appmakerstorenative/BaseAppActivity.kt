package com.lannoren.appmakerstorenative

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity that gadget screens live in; they are put into its R.id.container.
 */
open class BaseAppActivity : AppCompatActivity()
