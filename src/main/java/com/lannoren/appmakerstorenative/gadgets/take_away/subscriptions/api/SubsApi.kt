/*
 * Declares the Retrofit endpoints for take-away subscriptions: reading a product's plans,
 * locations and dropdowns; creating, updating, pausing and cancelling subscriptions; swapping a
 * subscription's product; and listing or adding payment cards. Each call returns a Deferred, so
 * callers await it from a coroutine. The APP_ID text is written literally into every path, and no
 * parameter here fills it.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails.multi_card_support.Card
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Subscription

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface SubsApi {

    // Get subscription details for product
    @GET("/native/api/v19/apps/APP_ID/gadgets/{added-widget-id}/take_away/{productId}/subscription_settings")
    fun getProductSubscriptions(
            @Path("added-widget-id") addedWidgetId: Long,
            @Path("productId") productId: Long): Deferred<ProductSubsDetails>


    // Create new subscription for current app
    @POST("/native/api/v19/apps/APP_ID/take_away/subscriptions")
    fun createSubscription(@Body subsParams: CreateSubsBody): Deferred<Map<String, Any?>>


    // Utils for existing subscriptions

    /**
     * Returns the list of existing subscriptions related to this app
     */
    @GET("/native/api/v19/apps/APP_ID/take_away/subscriptions")
    fun getExistingSubscriptions(): Deferred<List<Subscription>>

    // Get existing subscription by id
    @GET("/native/api/v19/apps/APP_ID/take_away/subscriptions/{id}")
    fun getExistingSubscriptionById(@Path("id") id: Long): Deferred<Subscription>

    // Update existing subscription
    @PUT("/native/api/v19/apps/APP_ID/take_away/subscriptions/{id}")
    fun updateSubscription(@Path("id") id: String, @Body subsParams: CreateSubsBody): Deferred<Map<String, Any?>>

    /**
     * Pauses an existing subscription.
     */
    @PUT("/native/api/v19/apps/APP_ID/take_away/subscriptions/{id}/pause")
    fun pauseSubscription(@Path("id") id: String): Deferred<Map<String, Any?>>

    /**
     * Cancels the subscription with the given id. The response body comes back as an untyped map.
     */
    @PUT("/native/api/v19/apps/APP_ID/take_away/subscriptions/{id}/cancel")
    fun cancelSubscription(@Path("id") id: String): Deferred<Map<String, Any?>>


    /**
     * Fetches the take-away items for the subscription with the given id, parsed as
     * RealmTakeAwayItem objects.
     */
    @GET("/native/api/v19/apps/APP_ID/take_away/subscriptions/{id}/group_products")
    fun getAvailableProductsToReplace(@Path("id") id: String): Deferred<List<RealmTakeAwayItem>>

    /**
     * Sends a string-to-string map as the JSON body to change the subscription's product. The
     * result type is Any, so callers get no typed model back.
     */
    @PUT("/native/api/v19/apps/APP_ID/take_away/subscriptions/{id}/change_product")
    fun replaceProductInSubs(@Path("id") id: String, @Body body: Map<String, String>): Deferred<Any>


    // Utils for cards

    /**
     * Returns the list of existing user cards related to this app
     */
    @GET("/native/api/v19/apps/APP_ID/take_away/subscriptions/cards_list")
    fun getUserCards(): Deferred<List<Card>>

    /**
     * Posts a string map body to add a card and returns the response parsed as a Card.
     */
    @POST("/native/api/v19/apps/APP_ID/take_away/subscriptions/add_card")
    fun addNewUserCard(@Body body: Map<String, String>): Deferred<Card>
}
