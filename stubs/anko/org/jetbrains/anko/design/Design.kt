/*
 * Stand-in for Anko's design builders, which no registry serves; written for this project.
 */
package org.jetbrains.anko.design

import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import org.jetbrains.anko.ankoView

inline fun ViewGroup.textInputEditText(init: TextInputEditText.() -> Unit): TextInputEditText =
        ankoView(::TextInputEditText, init)
