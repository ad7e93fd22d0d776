/*
 * Stand-in for Anko's bundleOf and runOnUiThread, which no registry serves; written for this project.
 */
package org.jetbrains.anko

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

/**
 * Unlike Anko, null and most other value types throw here.
 */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle = Bundle().apply {
    for ((key, value) in params) {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Parcelable -> putParcelable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle value for $key: $value")
        }
    }
}

/** Runs f at once on the main thread, or posts it there from any other thread. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
