/*
 * Models one subscription record so it can be mapped from JSON by Gson and passed between Android
 * components as a Parcelable. Each property is filled from the JSON key named in its
 * @SerializedName. The Parcel constructor must read values in exactly the sequence that
 * writeToParcel writes them, so any new field has to be added to both at the same position. Boxed
 * nullable values go through writeValue/readValue so that null survives the round trip, while
 * has_group_products is packed into a single byte. CREATOR is how Android rebuilds single
 * instances and arrays from a Parcel.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory

import android.os.Parcel
import android.os.Parcelable

import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.CollectionLocation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor gives an empty instance whose properties Gson or the Parcel
 * constructor then assign; every property starts as null except has_group_products.
 */
class Subscription() : Parcelable {
        @SerializedName("added_widget_id")
        @Expose
        var addedWidgetId: Int? = null
        @SerializedName("created_at")
        @Expose
        var createdAt: String? = null

        @SerializedName("dropdowns")
        @Expose
        var dropdowns: List<Dropdown>? = null

        @SerializedName("end_user_id")
        @Expose
        var endUserId: Int? = null

        @SerializedName("id")
        @Expose
        var id: Int? = null

        @SerializedName("plan_id")
        @Expose
        var planId: Int? = null

        @SerializedName("plan_to_product_id")
        @Expose
        var planToProductId: Int? = null

        @SerializedName("price")
        @Expose
        var price: Double? = null

        @SerializedName("quantity")
        @Expose
        var quantity: Int? = null

        @SerializedName("status")
        @Expose
        var status: String? = null

        @SerializedName("ta_data_id")
        @Expose
        var taDataId: Int? = null

        @SerializedName("updated_at")
        @Expose
        var updatedAt: String? = null
        @SerializedName("product_name")
        @Expose
        var product_name: String? = null

        @SerializedName("title")
        @Expose
        var title: String? = null

        @SerializedName("product_id")
        @Expose
        var productId: Int? = null

        @SerializedName("orders")
        @Expose
        var orders: List<Order>? = null
        @SerializedName("can_cancel")
        @Expose
        var can_cancel: Boolean? = null
        @SerializedName("collection_location")
        @Expose
        var collection_location: CollectionLocation? = null
        /**
         * Non-null with a default of false, so a record whose JSON omits this key reads as false
         * when Gson starts from the no-argument constructor.
         */
        @SerializedName("has_group_products")
        @Expose
        var has_group_products: Boolean = false

    /**
     * Each `as? Int` or `as? Double` turns a value that was written as null back into null instead
     * of throwing on the cast.
     */
    constructor(parcel: Parcel) : this() {
        addedWidgetId = parcel.readValue(Int::class.java.classLoader) as? Int
        createdAt = parcel.readString()
        // Pairs with writeTypedList; a null list is written with a negative length, and
        // createTypedArrayList returns null for it, so null and empty lists stay distinct.
        dropdowns = parcel.createTypedArrayList(Dropdown.CREATOR)
        endUserId = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        planToProductId = parcel.readValue(Int::class.java.classLoader) as? Int
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readString()
        taDataId = parcel.readValue(Int::class.java.classLoader) as? Int
        updatedAt = parcel.readString()
        product_name = parcel.readString()
        title = parcel.readString()
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        orders = parcel.createTypedArrayList(Order.CREATOR)
        can_cancel = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Uses CollectionLocation's class loader so the nested Parcelable can be resolved when the
        // Parcel is read in another component.
        collection_location = parcel.readParcelable(CollectionLocation::class.java.classLoader)
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        has_group_products = parcel.readByte() != 0.toByte()
    }

    /**
     * Only the fields in this template appear, so product_name, title, can_cancel,
     * collection_location and has_group_products are not shown in logs.
     */
    override fun toString(): String {
        return "Subscription(addedWidgetId=$addedWidgetId, createdAt=$createdAt, dropdowns=$dropdowns, endUserId=$endUserId, id=$id, planId=$planId, planToProductId=$planToProductId, price=$price, quantity=$quantity, status=$status, taDataId=$taDataId, updatedAt=$updatedAt, productId=$productId, orders=$orders)"
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract the Parcel constructor reads back; reordering one side
     * without the other shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(addedWidgetId)
        parcel.writeString(createdAt)
        parcel.writeTypedList(dropdowns)
        parcel.writeValue(endUserId)
        parcel.writeValue(id)
        parcel.writeValue(planId)
        parcel.writeValue(planToProductId)
        parcel.writeValue(price)
        parcel.writeValue(quantity)
        parcel.writeString(status)
        parcel.writeValue(taDataId)
        parcel.writeString(updatedAt)
        parcel.writeString(product_name)
        parcel.writeString(title)
        parcel.writeValue(productId)
        parcel.writeTypedList(orders)
        parcel.writeValue(can_cancel)
        parcel.writeParcelable(collection_location, flags)
        parcel.writeByte(if (has_group_products) 1 else 0)
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to unparcel the class.
     */
    companion object CREATOR : Parcelable.Creator<Subscription> {
        override fun createFromParcel(parcel: Parcel): Subscription {
            return Subscription(parcel)
        }

        /**
         * Returns slots filled with null for the framework to populate.
         */
        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }
}
