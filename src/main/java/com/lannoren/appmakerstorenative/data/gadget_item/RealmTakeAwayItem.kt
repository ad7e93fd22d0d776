/*
 * Gson maps a take-away product's id, name, subtitle and small photo entry from the JSON keys
 * named in its annotations.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

import com.google.gson.annotations.SerializedName

/**
 * A take-away product.
 */
class RealmTakeAwayItem {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("photo")
    var photo: Photo? = null

    class Photo {
        @SerializedName("small")
        var small: String? = null
    }
}
