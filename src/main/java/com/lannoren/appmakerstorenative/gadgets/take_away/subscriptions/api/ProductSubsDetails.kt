package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Holds details that we need to be able to create subscriptions for specific product in order detail
 */
class ProductSubsDetails() : Parcelable {

    /**
     * The list of custom dropdowns for subscription
     */
    @SerializedName("custom_drop_downs")
    var custom_drop_downs: List<CustomDropdown>? = null

    /**
     * The list of all available collection locations for subscription
     */
    @SerializedName("collection_locations")
    var collection_locations: List<CollectionLocation>? = null

    /**
     * The list of available subscription plans
     */
    @SerializedName("plans")
    var plans: List<Plan>? = null

    /**
     * Lists are read in the order they are written: dropdowns, locations, then plans. Each element
     * CREATOR must match the type written in that slot.
     */
    constructor(parcel: Parcel) : this() {
        custom_drop_downs = parcel.createTypedArrayList(CustomDropdown.CREATOR)
        collection_locations = parcel.createTypedArrayList(CollectionLocation.CREATOR)
        plans = parcel.createTypedArrayList(Plan.CREATOR)
    }

    /**
     * writeTypedList writes a null list as a marker that createTypedArrayList reads back as null,
     * so an absent list stays null rather than empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(custom_drop_downs)
        parcel.writeTypedList(collection_locations)
        parcel.writeTypedList(plans)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSubsDetails> {
        override fun createFromParcel(parcel: Parcel): ProductSubsDetails {
            return ProductSubsDetails(parcel)
        }

        override fun newArray(size: Int): Array<ProductSubsDetails?> {
            return arrayOfNulls(size)
        }
    }
}
