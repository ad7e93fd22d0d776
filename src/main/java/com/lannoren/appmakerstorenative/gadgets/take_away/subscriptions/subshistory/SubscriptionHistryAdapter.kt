/*
 * A RecyclerView adapter that shows subscription history rows, each with a title, the price
 * multiplied by quantity with a currency, a local creation date, a status label with a colored
 * background, and an optional badge naming the gadget the subscription was added to. Gadget titles
 * are loaded into a lookup map when the adapter is built. setData replaces the rows and stores the
 * gadget filter id that decides whether badges appear. Each row's click is forwarded to the
 * listener given to setOnItemClickListener.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.SpinnerAdapter
import com.lannoren.appmakerstorenative.gadgets.take_away.order_history.TakeAwayOrderHistoryFragment
import com.lannoren.appmakerstorenative.utils.AppContentSettings
import com.lannoren.appmakerstorenative.utils.AppThemeUtils
import com.lannoren.appmakerstorenative.utils.log
import com.google.api.client.util.DateTime
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class SubscriptionHistryAdapter(
    private val activity: Activity,
    mGadgetsList: List<SpinnerAdapter.SpinnerItem>,
    private val mCurrency: String
) : RecyclerView.Adapter<SubscriptionHistryAdapter.ViewHolder>() {
    private val LOCAL_DATE_FORMAT = "MMM dd HH:mm"
    private var mData: MutableList<Subscription?>? = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mGadgetsMap: LongSparseArray<String>? = null
    private val localSdf: SimpleDateFormat
    private var mApplyFFG = false
    private var mGadgetFilterId: Long = 0

    init {
        initGadgetNames(mGadgetsList)
        setHasStableIds(true)
        localSdf = SimpleDateFormat(LOCAL_DATE_FORMAT, Locale.getDefault())
    }

    fun setApplyFFG(applyFFG: Boolean) {
        mApplyFFG = applyFFG
    }

    /**
     * Maps gadget id to title. A null list leaves the map empty, and a repeated id keeps the title
     * that came last, because put replaces the earlier entry.
     */
    private fun initGadgetNames(gadgetsList: List<SpinnerAdapter.SpinnerItem>?) {
        mGadgetsMap = LongSparseArray()
        gadgetsList?.forEach {
            mGadgetsMap!!.put(it.id, it.title)
        }
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list are
     * not shown. A filter id of 0 lets badges be drawn, and any other value hides them.
     */
    fun setData(data: List<Subscription?>, gadgetFilterId: Long) {
        data.log("SUBS_HISTORY_setData")
        mGadgetFilterId = gadgetFilterId
        mData?.clear()
        mData?.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.fragment_gadget_take_away_subscription_history_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData?.get(position)
        val quantity = item?.quantity

        // fall back to a generated title when the subscription has none
        val title = if (item?.title.isNullOrEmpty()) "SUBS #${item?.id} ($quantity)" else item?.title
        holder.tvTitle.text = title

        // A null quantity counts as 1, so price 4.5 with quantity 3 shows "13.50" followed by a
        // space and the currency. The decimal separator follows the default locale.
        holder.tvPrice.text = "%.2f".format(item?.price?.times(quantity?:1)) + " " + mCurrency
        // A row without createdAt, or with an unparsable date, gets null text.
        holder.tvDate.text = item?.createdAt?.let { getDate(it) }
        holder.tvStatus.text = TakeAwayOrderHistoryFragment.getStatus(activity, item?.status ?: "")
        holder.tvStatus.background = TakeAwayOrderHistoryFragment.getBackgroundForStatus(activity, item?.status ?: "")
        item?.log("SETTING_VH")
        // The listener is set again on every bind and captures the item bound at that moment. A
        // click does nothing while no listener is set.
        holder.rlContainer.setOnClickListener {
            if (mOnItemClickListener != null && item != null) {
                item.log()
                mOnItemClickListener?.onClick(item)
            }
        }
        if (item != null) initGadgetNamesContainer(item, holder.llGadgetNamesContainer)
    }

    /**
     * Returns the number of badges added. This is at most 1, since only addedWidgetId is checked.
     * The container is shown only when the count is above zero.
     */
    private fun initGadgetNamesContainer(item: Subscription, container: LinearLayout): Int {
        var counter = 0
        val mDefaultMarginTiny = activity.resources.getDimensionPixelSize(R.dimen.default_margin_tiny)
        val mDefaultMarginHalfTiny = activity.resources.getDimensionPixelSize(R.dimen.default_margin_half_tiny)
        val mSecondaryColor = AppContentSettings.instance.secondaryBackgroundColor
        // A recycled holder can still hold badges from another row, so the container is emptied
        // first.
        container.removeAllViews()

        item.addedWidgetId?.let {gadgetId ->
            if (mGadgetFilterId == 0L) {
                // An id with no entry in the map returns null, and then no badge is added.
                val gadgetTitle = mGadgetsMap!!.get(gadgetId.toLong())

                if (gadgetTitle != null) {
                    counter++
                    val textView = TextView(activity)
                    textView.setPadding(mDefaultMarginTiny, mDefaultMarginHalfTiny, mDefaultMarginTiny, mDefaultMarginHalfTiny)
                    textView.text = gadgetTitle
                    textView.setTextColor(Color.WHITE)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    textView.setSingleLine()
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMargins(0, 0, mDefaultMarginTiny, 0)
                    textView.background = AppThemeUtils.getColoredBadge(activity, mSecondaryColor)
                    container.addView(textView, layoutParams)
                }
            }
        }

        if (counter > 0) {
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }
        return counter
    }


    /**
     * The RFC 3339 value becomes epoch millis and is formatted in the default time zone and
     * locale. The result is uppercased with its dots removed, so "Jan 05 14:30" becomes "JAN 05
     * 14:30". A NumberFormatException from parsing yields null.
     */
    private fun getDate(serverDate: String): String? {
        try {
            val dt = DateTime.parseRfc3339(serverDate)
            val date = Date(dt.value)
            return localSdf.format(date).uppercase(Locale.getDefault()).replace(".", "")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Each id is the row's position, so the third row has id 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnItemClickListener {
        fun onClick(item: Subscription)
    }

    /**
     * Looks up each row's views once, when the row layout is inflated, so binding can reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        internal var tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        internal var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        internal var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        internal var rlContainer: RelativeLayout = itemView.findViewById(R.id.rlContainer)
        internal var llGadgetNamesContainer: LinearLayout = itemView.findViewById(R.id.llGadgetNamesContainer)
    }
}
