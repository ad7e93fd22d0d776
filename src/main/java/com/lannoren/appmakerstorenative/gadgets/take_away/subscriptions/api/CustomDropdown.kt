/*
 * Describes one custom dropdown for a subscription, which Gson fills from JSON and Android carries
 * as a Parcelable. The parcel constructor and writeToParcel use the same field order. equals and
 * hashCode both use all four fields, so dropdowns with equal content match in sets, maps and list
 * lookups.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents a custom dropdown option for subscription
 */
class CustomDropdown() : Parcelable {


    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // readValue, rather than a primitive read, lets a null Boolean survive the round trip. The
        // safe cast gives null if the stored value is not a Boolean.
        obligatory = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        has_free_text = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // A null options list written by writeStringList is read back as null, not as an empty
        // list.
        options = parcel.createStringArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(obligatory)
        parcel.writeValue(has_free_text)
        parcel.writeStringList(options)
    }

    /**
     * The set of options to select from
     */
    @SerializedName("options")
    var options: List<String>? = null

    /**
     * The name of the dropdown option
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * Whether the option is obligatory to be selected or not
     */
    @SerializedName("is_obligatory")
    var obligatory: Boolean? = null

    /**
     * Whether the dropdown allows free text input
     */
    @SerializedName("has_free_text")
    var has_free_text: Boolean? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomDropdown) return false

        if (name != other.name) return false
        if (obligatory != other.obligatory) return false
        if (has_free_text != other.has_free_text) return false
        if (options != other.options) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, using the multiplier 31 and counting each
     * null field as 0. Objects that are equal under equals therefore get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (obligatory?.hashCode() ?: 0)
        result = 31 * result + (has_free_text?.hashCode() ?: 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<CustomDropdown> {
        override fun createFromParcel(parcel: Parcel): CustomDropdown {
            return CustomDropdown(parcel)
        }

        override fun newArray(size: Int): Array<CustomDropdown?> {
            return arrayOfNulls(size)
        }
    }

}
