package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName

class RealmGadget {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("title")
    var title: String? = null

    /**
     * Which screen opens the gadget, e.g. TYPE_TAKE_AWAY.
     */
    @SerializedName("type")
    var type: String? = null

    /**
     * The code of the currency a take-away gadget sells in.
     */
    @SerializedName("currency")
    var currency: String? = null

    /**
     * MainActivity compares type with these to pick a gadget's screen. Other types open nothing.
     */
    companion object {
        const val TYPE_TAKE_AWAY = "take_away"
        const val TYPE_DOG_PAL = "dog_pal"
    }
}
