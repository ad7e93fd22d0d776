package com.lannoren.appmakerstorenative.utils

import android.content.res.Resources

import kotlin.math.roundToInt

/**
 * Density-independent pixels to pixels: 16.dp or dp(16).
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Uses the system density and rounds: at density 1.5, dp(3) is 5 (4.5).
 */
fun dp(value: Int): Int = value.dp
