/*
 * Runs the subscription history list shown in a RecyclerView. setSubsMode installs a fresh
 * adapter, a layout manager and a click handler that opens EditSubscriptionFragment, then calls
 * fetchData. fetchData shows cached lastData at once, filtered by filterGadgetID, or shows the
 * loading indicator if nothing is cached. It then loads from subsApi on a background coroutine
 * and, on the UI thread, caches and re-filters the result. Loading is switched off after either
 * success or failure.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory

import android.app.Activity
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.AMSApplication
import com.lannoren.appmakerstorenative.BaseAppActivity
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.SpinnerAdapter
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription.EditSubscriptionFragment
import com.lannoren.appmakerstorenative.utils.log

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SubscriptionHistoryController (
        var recyclerView: RecyclerView,
        private val activity: Activity,
        val gadgetsList: List<SpinnerAdapter.SpinnerItem>,
        private val mCurrency: String,
        val showLoading: (Boolean) -> Unit
) {
/**
 * This first adapter is replaced on every setSubsMode call.
 */
private var adapter: SubscriptionHistryAdapter = SubscriptionHistryAdapter(activity = activity, mGadgetsList = gadgetsList, mCurrency = mCurrency)
    /**
     * If this is still null when an item is clicked, no fragment is created and the click does
     * nothing.
     */
    var gadgetId: Long? = null
    /**
     * Stays null until the first successful load and is kept when a later load fails.
     */
    private var lastData: List<Subscription>? = null
    /**
     * Zero or a negative value disables filtering; with 12, only subscriptions whose addedWidgetId
     * is 12 are kept.
     */
    private var filterGadgetID = 0L

    fun setSubsMode() {
        log("setSubsMode", "SUBS_HISTORY")
        adapter = SubscriptionHistryAdapter(activity = activity, mGadgetsList = gadgetsList, mCurrency = mCurrency)
        recyclerView.adapter = adapter
        // Keeps any layout manager already attached instead of replacing it.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        log("setSubsMode: $recyclerView", "SUBS_HISTORY")
        adapter.setOnItemClickListener(object : SubscriptionHistryAdapter.OnItemClickListener {
            override fun onClick(item: Subscription) {
                (activity as? BaseAppActivity)?.supportFragmentManager?.beginTransaction()?.apply {
                    val fragment =  gadgetId?.let { EditSubscriptionFragment.newInstance(item, it) }
                    if (fragment != null) {
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state.
                        replace(R.id.container, fragment)?.addToBackStack("EditSubscriptionFragment")?.commitAllowingStateLoss()
                    }
                }
            }
        })
        fetchData()
    }

    /**
     * Only stores the id; the list is re-filtered on the next fetchData or when the pending result
     * arrives.
     */
    fun applyGadgetFilter(gadgetId: Long) {
        filterGadgetID = gadgetId
    }

    private fun fetchData() {
        // Creates an exception only to print the current call stack; it is never thrown.
        Exception("SUBS_HISTORY").printStackTrace()
        log("fetchData, last =  $lastData", "SUBS_HISTORY")

        recyclerView.adapter = adapter
        // The loading indicator appears only when there is no cache; otherwise cached data fills
        // the list while the refresh runs.
        if (lastData == null) {
            showLoading(true)
        } else {
            var data = lastData!!
            if (filterGadgetID > 0) {
                data = data.filter { it.addedWidgetId?.toLong() == filterGadgetID }
            }
            adapter.setData(data, filterGadgetID)
        }


        // Launched without a dispatcher, so the request runs off the main thread; await suspends
        // until the API call completes or throws.
        GlobalScope.launch {
            try {
                log("getExistingSubscriptions", "SUBS_HISTORY_BEFORE")
                val result = AMSApplication.app.apiComponent.subsApi.getExistingSubscriptions().await()
                log(result, "SUBS_HISTORY_getExistingSubscriptions")
                // lastData and the adapter are only changed on the UI thread, so the cache and the
                // list stay in step with what the user sees.
                activity.runOnUiThread {
                    lastData = result
                    var data = result
                    // Uses whatever filter is set when the result arrives, so a filter applied
                    // during loading still takes effect.
                    if (filterGadgetID > 0) {
                      data = data.filter { it.addedWidgetId?.toLong() == filterGadgetID }
                    }
                    adapter.setData(data, filterGadgetID)
                    log("setSubsMode onSubscriptionsFinished " + data, "SUBS_HISTORY")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                log(ex, "SUBS_HISTORY")
                activity.runOnUiThread {
                    Toast.makeText(activity, R.string.subs_history_load_failed, Toast.LENGTH_LONG).show()
                }
            }

            // Runs after the try/catch, so the indicator is hidden whether loading succeeded or
            // failed.
            activity.runOnUiThread {
                showLoading(false)
            }
        }
    }

    private fun openDetailsForSubscription() {
    }
}
