package com.lannoren.appmakerstorenative.utils

import com.google.api.client.util.DateTime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * For example "09 Nov 2026 08:00", as the order details show.
 */
private const val DISPLAY_DATE_FORMAT = "dd MMM yyyy HH:mm"

/**
 * An RFC 3339 date from the server, for display; null when it can't be read.
 */
fun fromServerDate(serverDate: String): String? = try {
    // A new format for each call, since SimpleDateFormat is not thread-safe. It uses the local
    // time zone and locale.
    SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault()).format(Date(DateTime.parseRfc3339(serverDate).value))
} catch (e: NumberFormatException) {
    // Only NumberFormatException is caught; the RFC 3339 parser throws it for a malformed date.
    null
}

/**
 * A timestamp in seconds, for display.
 */
fun fromTimestamp(seconds: Long): String =
        SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault()).format(Date(seconds * 1000))
