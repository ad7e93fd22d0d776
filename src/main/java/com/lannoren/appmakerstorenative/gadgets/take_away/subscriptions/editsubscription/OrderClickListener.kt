/*
 * Handles a tap on an order row of the edit-subscription screen by swapping that screen for the
 * order's details in the same container, with the swap on the back stack so back restores the edit
 * screen.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription

import android.view.View

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails.orderdetails.SubsOrderDetailsFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Order

import org.jetbrains.anko._LinearLayout

/**
 * Opens an order's details in place of the subscription; back returns to it.
 */
class OrderClickListener(
        private val order: Order,
        private val fragment: EditSubscriptionFragment,
        private val layout: _LinearLayout
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The edit fragment's parentFragmentManager owns the container; commit only schedules the
        // swap.
        fragment.parentFragmentManager.beginTransaction()
                .replace(R.id.container, SubsOrderDetailsFragment.newInstance(order, fragment.gadgetId))
                .addToBackStack("SubsOrderDetailsFragment")
                .commit()
    }
}
