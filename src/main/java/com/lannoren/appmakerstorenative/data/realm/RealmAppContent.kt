package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName

/**
 * The app's content: its gadgets and the colour settings screens use.
 */
class RealmAppContent {
    /**
     * Keeps its empty default when the answer leaves the key out.
     */
    @SerializedName("gadgets")
    var gadgets: List<RealmGadget> = emptyList()

    @SerializedName("secondary_color")
    var secondaryColor: String? = null
}
