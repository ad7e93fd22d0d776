package com.lannoren.appmakerstorenative.utils

import android.graphics.Color

import com.lannoren.appmakerstorenative.data.realm.RealmAppContent

/**
 * The app content loaded at start, and the settings that screens read from it.
 */
class AppContentSettings {

    var appContent: RealmAppContent? = null

    /**
     * Dark grey when there is no content or no colour. A string Color.parseColor can't read throws
     * IllegalArgumentException.
     */
    val secondaryBackgroundColor: Int
        get() = appContent?.secondaryColor?.let { Color.parseColor(it) } ?: Color.DKGRAY

    companion object {
        /**
         * One shared instance; appContent stays null until something sets it.
         */
        val instance = AppContentSettings()
    }
}
