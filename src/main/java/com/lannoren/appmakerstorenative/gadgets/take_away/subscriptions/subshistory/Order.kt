/*
 * Holds one subscription order that Gson parses from JSON, with each field tied to its key by
 * SerializedName. Every field is nullable, so a missing key leaves the field null. The class is
 * Parcelable, so the fragment can carry it in a Bundle. writeToParcel and the Parcel constructor
 * must handle the fields in the same order. Nullable numbers go through writeValue and readValue
 * so that null survives the round trip, and strings go through writeString and readString. A new
 * field must be added at the same position in both methods.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory

import android.os.Parcel
import android.os.Parcelable

import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.Currency
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Order() : Parcelable {
    @Expose
    @SerializedName("id")
    var id: Int? = null
    @Expose
    @SerializedName("status")
    var status: String? = null
    @Expose
    @SerializedName("created_at")
    var created_at: String? = null
    @Expose
    @SerializedName("updated_at")
    var updated_at: Long? = null
    @Expose
    @SerializedName("total_price")
    var total_price: Double? = null
    @Expose
    @SerializedName("product_name")
    var product_name: String? = null
    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null
    @Expose
    @SerializedName("currency")
    var currency: Currency? = null

    /**
     * Each constant pairs with its raw status string, which for PAUSED ("pause") and CANCELLED
     * ("canceled") is not the lowercased constant name, so the status field must be compared
     * against statusName.
     */
    enum class Status(val statusName: String) {
        ACTIVE("active"), PAUSED("pause"), CANCELLED("canceled")
    }

    constructor(parcel: Parcel) : this() {
        // readValue returns Any?, so the safe cast turns a written null back into null.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readString()
        created_at = parcel.readString()
        updated_at = parcel.readValue(Long::class.java.classLoader) as? Long
        total_price = parcel.readValue(Double::class.java.classLoader) as? Double
        product_name = parcel.readString()
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        // Currency must itself be Parcelable. It is read with its own class loader, matching
        // writeParcelable below.
        currency = parcel.readParcelable(Currency::class.java.classLoader)
    }

    override fun toString(): String {
        // product_name, quantity and currency are left out of this text.
        return "Order(id=$id, status=$status, created_at=$created_at, updated_at=$updated_at, total_price=$total_price)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(status)
        parcel.writeString(created_at)
        parcel.writeValue(updated_at)
        parcel.writeValue(total_price)
        parcel.writeString(product_name)
        parcel.writeValue(quantity)
        parcel.writeParcelable(currency, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

}
