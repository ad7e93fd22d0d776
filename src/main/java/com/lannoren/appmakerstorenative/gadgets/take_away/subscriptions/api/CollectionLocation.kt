package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents a collection location available for the subscription
 */
class CollectionLocation() : Parcelable {

    /**
     * The location title
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * The location address or instructions
     */
    @SerializedName("value")
    var value: String? = null

    /**
     * Collection location id.
     * Pass it as a subscription param, when creating subscription
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * The sub user id of this location, if available
     */
    @SerializedName("sub_user_id")
    var sub_user_id: String? = null

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other shifts every later field into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        value = parcel.readString()
        id = parcel.readString()
        sub_user_id = parcel.readString()
    }

    /**
     * Null strings are written as null markers, so a missing name, value, id or sub_user_id comes
     * back as null rather than empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(id)
        parcel.writeString(sub_user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field with that exact name
     * to rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CollectionLocation> {
        override fun createFromParcel(parcel: Parcel): CollectionLocation {
            return CollectionLocation(parcel)
        }

        override fun newArray(size: Int): Array<CollectionLocation?> {
            return arrayOfNulls(size)
        }
    }

}
