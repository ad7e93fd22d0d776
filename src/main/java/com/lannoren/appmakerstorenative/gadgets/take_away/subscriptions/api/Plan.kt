package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents a plan that you select for your subscription
 */
class Plan() : Parcelable {
    /**
     * A plan id, that you pass as a subscription param, when creating subscription
     */
    @SerializedName("id")
    var id: Long? = null

    /**
     * A plan name
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * The price of the plan
     */
    @SerializedName("price")
    var price: Double? = null

    /**
     * The period of the plan
     */
    @SerializedName("period")
    var period: Int? = null

    /**
     * Currency of the subscription
     */
    @SerializedName("currency")
    var currency: Currency? = null

    /**
     * readValue paired with writeValue keeps null id, price and period distinct from 0, which
     * primitive reads could not do.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        name = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        period = parcel.readValue(Int::class.java.classLoader) as? Int
        // The class loader of Currency is passed so the nested parcelable can be located; a null
        // currency is written as null and read back as null.
        currency = parcel.readParcelable(Currency::class.java.classLoader)
    }

    /**
     * The write order here must match the Parcel constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeValue(price)
        parcel.writeValue(period)
        parcel.writeParcelable(currency, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            return Plan(parcel)
        }

        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }
}
