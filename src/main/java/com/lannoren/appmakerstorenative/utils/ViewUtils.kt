package com.lannoren.appmakerstorenative.utils

import android.graphics.Typeface

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Adds a bold title above its value; nothing is added for a null value.
 */
fun _LinearLayout.addField(title: String, value: String?) {
    // Only null skips the field; an empty string still adds it.
    if (value == null) return
    verticalLayout {
        // 16dp padding on every side of the title and value pair.
        padding = dp(16)
        textView {
            text = title
            setTypeface(typeface, Typeface.BOLD)
        }
        textView {
            text = value
        }
    }
}
