/*
 * Holds a subscription currency's symbol and code, which Gson fills from the JSON keys and Android
 * passes between components as a Parcelable. The parcel constructor must read the fields in the
 * same order that writeToParcel writes them.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents currency for subscription
 */
class Currency() : Parcelable {

    /**
     * The currency symbol, e.g. $
     */
    @SerializedName("symbol")
    var symbol: String? = null

    /**
     * The currency code, e.g. USD
     */
    @SerializedName("code")
    var code: String? = null

    /**
     * Reads symbol first, then code. Changing this order without also changing writeToParcel would
     * swap the two values.
     */
    constructor(parcel: Parcel) : this() {
        symbol = parcel.readString()
        code = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(symbol)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            return Currency(parcel)
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }


}
