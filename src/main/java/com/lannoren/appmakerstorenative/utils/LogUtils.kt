/*
 * Logs throwables as errors with their stack trace and any other value as debug text of its
 * toString.
 */
package com.lannoren.appmakerstorenative.utils

import android.util.Log

private const val DEFAULT_TAG = "AMS"

fun log(message: Any?, tag: String) {
    if (message is Throwable) Log.e(tag, message.message, message) else Log.d(tag, message.toString())
}

/**
 * Without this name the extension and log(message, tag) would compile to the same JVM signature.
 */
@JvmName("logThis")
fun Any?.log(tag: String = DEFAULT_TAG) = log(this, tag)
