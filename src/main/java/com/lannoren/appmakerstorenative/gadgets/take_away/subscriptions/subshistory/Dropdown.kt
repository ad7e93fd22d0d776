/*
 * A name and value pair that Gson maps from the JSON keys "name" and "value", and that can be
 * passed through Bundles as a Parcelable. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Dropdown() : Parcelable {
    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("value")
    var value: String? = null

    /**
     * Reads name and then value, the order writeToParcel writes them in.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        value = parcel.readString()
    }

    override fun toString(): String {
        return "Dropdown(name=$name, value=$value)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework uses CREATOR to rebuild Dropdown instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Dropdown> {
        override fun createFromParcel(parcel: Parcel): Dropdown {
            return Dropdown(parcel)
        }

        override fun newArray(size: Int): Array<Dropdown?> {
            return arrayOfNulls(size)
        }
    }

}
