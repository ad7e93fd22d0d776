/*
 * Builds a solid, rounded drawable in a colour picked at run time.
 */
package com.lannoren.appmakerstorenative.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object AppThemeUtils {

    /**
     * A rounded badge background in the given colour.
     */
    fun getColoredBadge(context: Context, color: Int): Drawable = GradientDrawable().apply {
        setColor(color)
        // The radius is 4dp in pixels, so at density 2.0 it is 8 px.
        cornerRadius = context.resources.displayMetrics.density * 4
    }
}
