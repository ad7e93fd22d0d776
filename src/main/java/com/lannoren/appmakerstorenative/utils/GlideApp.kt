/*
 * Starts Glide image requests bound to the given view's lifecycle.
 */
package com.lannoren.appmakerstorenative.utils

import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideApp {
    fun with(view: View): RequestManager = Glide.with(view)
}
