/*
 * Fills the replace-product alert as the function Anko's alert builder calls: a title with a
 * count, a vertical list bound to the given adapter, and a cancel button that just dismisses.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.negativeButton

/**
 * Fills the replace-product dialog: the products of the adapter, one row each.
 */
internal class ReplaceProductDialogAction(
        private val adapter: EditSubscriptionFragment.ReplacementProductsAdapter,
        private val fragment: EditSubscriptionFragment,
        private val context: Context,
        private val items: List<RealmTakeAwayItem>
) : (AlertBuilder) -> Unit {

    override fun invoke(builder: AlertBuilder) {
        // The count is taken from items, not from the adapter: with two items the title ends in "
        // (2)".
        builder.title = fragment.getString(R.string.edit_subs_replace_product) + " (${items.size})"
        builder.customView {
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                // Qualified because inside apply the bare name adapter means the RecyclerView's
                // own property.
                adapter = this@ReplaceProductDialogAction.adapter
            })
        }
        builder.negativeButton(android.R.string.cancel) { it.dismiss() }
    }
}
