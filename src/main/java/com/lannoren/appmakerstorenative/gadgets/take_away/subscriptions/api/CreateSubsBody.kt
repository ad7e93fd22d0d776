package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import com.google.gson.annotations.SerializedName

/**
 * Represents body for creating new subscription
 */
class CreateSubsBody {

    /**
     * The id of the selected subscription plan
     * from the list of available plans for this take away item
     */
    @SerializedName("plan_id")
    var plan_id: Long? = null

    /**
     * The quantity of the subscription
     */
    @SerializedName("quantity")
    var quantity: Int? = null

    /**
     * Title for new subscription (if present)
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * Stripe token
     */
    @SerializedName("stripe_token")
    var stripe_token: String? = null

    /**
     * Stripe card ID
     */
    @SerializedName("stripe_card_id")
    var stripe_card_id: String? = null

    /**
     * Collection location Id from list of available ones
     */
    @SerializedName("collection_location_id")
    var collection_location_id: Long? = null

    /**
     * Sub user id is location for which we want create subscription
     */
    @SerializedName("sub_user_id")
    var sub_user_id: Long? = null

    /**
     * Values of custom dropdown options,
     * that are available in current store
     */
    @SerializedName("dropdowns")
    var dropdowns: List<DropdownResult>? = null

}
