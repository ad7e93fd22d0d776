/*
 * A view is attached and subscription is set, then viewIsReady starts loading replacement
 * products. change sends a request built from SubsApi and the id as a string, and waits for it. It
 * then fetches the server's copy, stores it, reloads the replacement products for it and passes it
 * to the view. Each step runs in a GlobalScope coroutine, and any exception is logged and stops
 * that coroutine.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription

import com.lannoren.appmakerstorenative.AMSApplication
import com.lannoren.appmakerstorenative.base.MvpPresenter
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.SubsApi
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Order
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Subscription
import com.lannoren.appmakerstorenative.utils.log

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko._LinearLayout

class EditSubscriptionPresenter : MvpPresenter<EditSubscriptionPresenter.EditSubscriptionView> {

    interface EditSubscriptionView {
        fun _LinearLayout.showOrders(orders: List<Order>)

        fun showSubscriptionData(subscription: Subscription?)
    }

    /**
     * Null until attachView is called; until then change updates the state but shows nothing.
     */
    private var view: EditSubscriptionView? = null

    /**
     * Set by the caller before viewIsReady. change does nothing while it, or its id, is null.
     */
    var subscription: Subscription? = null

    /**
     * The products the subscription may be switched to; null until they are loaded.
     */
    var availableReplacementProducts: List<RealmTakeAwayItem>? = null

    private val subsApi: SubsApi
        get() = AMSApplication.app.apiComponent.subsApi

    override fun attachView(view: EditSubscriptionView) {
        this.view = view
    }

    override fun viewIsReady() {
        subscription?.let { loadReplacementTitles(it) }
    }

    /**
     * Sends a change of the subscription to the server, then shows the server's fresh copy.
     */
    fun change(request: (SubsApi, String) -> Deferred<*>) {
        val id = subscription?.id ?: return
        GlobalScope.launch {
            try {
                request(subsApi, id.toString()).await()
                // The fresh copy is fetched using the same id converted to Long, while the change
                // request received it as a string.
                val fresh = subsApi.getExistingSubscriptionById(id.toLong()).await()
                subscription = fresh
                // Runs in its own coroutine, so the replacement list can arrive after the view has
                // already been updated.
                loadReplacementTitles(fresh)
                view?.showSubscriptionData(fresh)
            } catch (ex: Exception) {
                log(ex, TAG)
            }
        }
    }

    // Only a product with a group has products to be replaced with.
    private fun loadReplacementTitles(subscription: Subscription) {
        if (!subscription.has_group_products) return
        GlobalScope.launch {
            try {
                // Replaces the list on success. On failure it keeps the earlier value, which is
                // null if nothing was loaded yet.
                availableReplacementProducts = subsApi.getAvailableProductsToReplace(subscription.id.toString()).await()
            } catch (ex: Exception) {
                log(ex, TAG)
            }
        }
    }

    private companion object {
        const val TAG = "EDIT_SUBS"
    }
}
