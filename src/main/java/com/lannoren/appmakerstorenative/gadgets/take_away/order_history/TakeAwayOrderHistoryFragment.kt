/*
 * The spinner lists an "all gadgets" item followed by the take-away gadgets taken from
 * AppContentSettings. A SubscriptionHistoryController gets the RecyclerView, those gadgets, the
 * opened gadget's currency and a loading callback. Each spinner pick sets the controller's gadget
 * filter and then calls setSubsMode. The companion turns Order.Status names into labels and
 * coloured badges for status strings.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.order_history

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import androidx.core.content.ContextCompat

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.SpinnerAdapter
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayBaseFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Order
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.SubscriptionHistoryController
import com.lannoren.appmakerstorenative.utils.AppContentSettings
import com.lannoren.appmakerstorenative.utils.AppThemeUtils

import org.jetbrains.anko.bundleOf

/**
 * The end user's subscriptions, of all take-away gadgets or of the one picked in the spinner.
 */
class TakeAwayOrderHistoryFragment : TakeAwayBaseFragment() {

    companion object {

        /**
         * The id is read back through TakeAwayBaseFragment.gadgetId.
         */
        fun newInstance(gadgetId: Long) = TakeAwayOrderHistoryFragment().apply {
            arguments = bundleOf("gadget_id" to gadgetId)
        }

        /**
         * A readable name for a status that Order.Status knows; any other status is shown as it is.
         */
        fun getStatus(context: Context, status: String): String = when (status) {
            Order.Status.ACTIVE.statusName -> context.getString(R.string.subs_status_active)
            Order.Status.PAUSED.statusName -> context.getString(R.string.subs_status_paused)
            Order.Status.CANCELLED.statusName -> context.getString(R.string.subs_status_canceled)
            else -> status
        }

        /**
         * Any unknown status gets the status_other colour, just as getStatus shows such a status
         * unchanged.
         */
        fun getBackgroundForStatus(context: Context, status: String): Drawable {
            val color = when (status) {
                Order.Status.ACTIVE.statusName -> R.color.status_active
                Order.Status.PAUSED.statusName -> R.color.status_paused
                Order.Status.CANCELLED.statusName -> R.color.status_canceled
                else -> R.color.status_other
            }
            // The colour resource is resolved to a colour int before the badge is made.
            return AppThemeUtils.getColoredBadge(context, ContextCompat.getColor(context, color))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_take_away_order_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty when the app content has not loaded yet; then the spinner holds only the "all
        // gadgets" item.
        val takeAwayGadgets = AppContentSettings.instance.appContent?.gadgets.orEmpty()
                .filter { it.type == RealmGadget.TYPE_TAKE_AWAY }
        // A gadget with no title gets an empty label.
        val gadgetItems = takeAwayGadgets.map { SpinnerAdapter.SpinnerItem(it.id, it.title ?: "") }
        val progressBar = view.findViewById<View>(R.id.pbLoading)

        // The currency belongs to the gadget this screen was opened for, or is empty if that id is
        // not among the take-away gadgets. The last argument shows the progress bar while the
        // controller reports loading and hides it otherwise.
        val controller = SubscriptionHistoryController(
                view.findViewById(R.id.rvSubscriptions),
                requireActivity(),
                gadgetItems,
                takeAwayGadgets.find { it.id == gadgetId }?.currency ?: ""
        ) { loading -> progressBar.visibility = if (loading) View.VISIBLE else View.GONE }
        controller.gadgetId = gadgetId

        // The first item (id 0) shows the subscriptions of every gadget.
        val spinnerItems = listOf(SpinnerAdapter.SpinnerItem(0, getString(R.string.subs_history_all_gadgets))) + gadgetItems
        val spinner = view.findViewById<Spinner>(R.id.spGadgets)
        spinner.adapter = SpinnerAdapter(requireContext(), spinnerItems)
        // The spinner reports its first item once it is laid out, which loads the list.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                // position indexes spinnerItems directly, so position 0 applies id 0 and position
                // 1 applies the first take-away gadget's id. The filter is set before setSubsMode
                // is called.
                controller.applyGadgetFilter(spinnerItems[position].id)
                controller.setSubsMode()
            }

            // Nothing selected leaves the current filter as it is.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}
