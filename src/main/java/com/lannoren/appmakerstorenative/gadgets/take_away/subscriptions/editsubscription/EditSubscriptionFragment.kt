/*
 * Shows one subscription's creation date, quantity and orders as rows built in code, and lets the
 * user edit it or swap its product. The subscription and a gadget id arrive in the fragment
 * arguments; onViewCreated hands the subscription to the presenter and then draws it through
 * SubscriptionDataAction on the UI thread. The edit button fetches the product's subscription
 * settings on a background coroutine and then opens the edit dialog on the UI thread, even if that
 * fetch failed. Saving the edits and replacing the product both go through presenter.change, with
 * a lambda that makes the actual subsApi call.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.AMSApplication
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayBaseFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.CreateSubsBody
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.DropdownResult
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.ProductSubsDetails
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Order
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Subscription
import com.lannoren.appmakerstorenative.utils.GlideApp
import com.lannoren.appmakerstorenative.utils.dp
import com.lannoren.appmakerstorenative.utils.log
import com.lannoren.appmakerstorenative.view.ActionBarUtils
import com.google.api.client.util.DateTime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The row-building helpers are member extensions on _LinearLayout, so code outside the fragment
 * can only call them with the fragment in scope, as SubscriptionDataAction does.
 */
class EditSubscriptionFragment: TakeAwayBaseFragment(),
        EditSubscriptionPresenter.EditSubscriptionView {

    companion object {

        /**
         * Bundle key for the subscription, read back in onViewCreated; the gadget id goes under
         * the plain key "gadget_id".
         */
        val SUBSCRIPTION_ARG = "com.lannoren." +
                "appmakerstorenative.gadgets.take_away.subscriptions." +
                "editsubscription.SUBSCRIPTION_ARG"

        /**
         * Subscription has to be a type a Bundle can hold, such as Parcelable or Serializable, or
         * bundleOf rejects it.
         */
        fun newInstance(subscription: Subscription, gadgetId: Long): EditSubscriptionFragment {
            val fragment = EditSubscriptionFragment()
            fragment.arguments = bundleOf(SUBSCRIPTION_ARG to subscription,
                    "gadget_id" to gadgetId)
            return fragment
        }
    }

    /**
     * Null until onViewCreated finds it; while it is null, showing data adds nothing to the
     * screen.
     */
    private var linearContainer : LinearLayout? = null
    val presenter = EditSubscriptionPresenter()

    /**
     * The subscription settings of the product, fetched when the edit dialog is asked for.
     */
    internal var productSettings: ProductSubsDetails? = null

    private val LOCAL_DATE_FORMAT: String = "MMM dd HH:mm"
    /**
     * Takes the default locale when the fragment is created, so month abbreviations follow that
     * locale.
     */
    private val localSdf: SimpleDateFormat = SimpleDateFormat(LOCAL_DATE_FORMAT, Locale.getDefault())

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_subscription_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // get returns Any?, so the Subscription type is checked at each use below.
        val subscription = arguments?.get(SUBSCRIPTION_ARG)

        // When the argument is a Subscription, its id is added straight after the title text, with
        // no separator.
        ActionBarUtils.setTitle(activity as? Activity,
                getString(R.string.edit_subs_topbar_title) + if (subscription is Subscription) subscription.id else null)

        supportActivity.supportActionBar?.setDisplayShowCustomEnabled(false)

        // The view is attached before the presenter gets the subscription and is told the view is
        // ready, so the presenter has a view to call back into.
        presenter.attachView(this)

        presenter.subscription = subscription as? Subscription
        presenter.viewIsReady()

        linearContainer = view.findViewById(R.id.linearContainer)
        // Does nothing while the presenter has no subscription; the subscription is captured at
        // click time.
        view.findViewById<View>(R.id.btnEditSubscription).setOnClickListener {
            presenter.subscription?.let { subs ->
                GlobalScope.launch {
                    // A failed fetch is only logged, and the dialog still opens with whatever
                    // productSettings held before, possibly null.
                    try {
                        fetchSettings(subs)
                    } catch (ex: Exception) {
                        log(ex, "EDIT_SUBS")
                    }
                    // If the fragment has lost its activity by then, no dialog is shown.
                    activity?.runOnUiThread { showEditDialog(subs) }
                }
            }
        }

        // Called only after linearContainer is found, because a render before that has no
        // container to fill.
        showSubscriptionData(presenter.subscription)
    }

    /**
     * Adds one tappable row per order, each followed by a separator; an empty list adds nothing.
     */
    override fun _LinearLayout.showOrders(orders: List<Order>) = orders
            .forEach { order ->

                linearLayout {
                    padding = dp(16)

                    textView {
                        text = context.getString(R.string.edit_subs_order_number) + order.id
                        textSize = 16F
                    }.lparams {
                        weight = 1F
                    }
                    val leadingImage = imageView {
                        imageResource = R.drawable.ic_back
                    }.lparams {
                        height = dp(16)
                    }
                    // The back icon is turned 180 degrees so that it points forward, as a "go to"
                    // arrow.
                    leadingImage.rotation = 180F

                    // The listener gets the order, this fragment and the layout that holds the
                    // order rows.
                    setOnClickListener(OrderClickListener(order, this@EditSubscriptionFragment, this@showOrders))
                }

                separator()
            }

    override fun showSubscriptionData(subscription: Subscription?) {
        // When the fragment has no context, nothing is drawn; otherwise the rows are built on the
        // UI thread.
        context?.runOnUiThread(SubscriptionDataAction(this, subscription))
    }

    /**
     * The dialog only exists after show(), so it is stored on the action afterwards; it stays null
     * if there is no activity.
     */
    private fun showEditDialog(subs: Subscription) {
        val action = EditDialogAction(this, subs)
        action.dialog = activity?.alert(action)?.show()
    }

    /**
     * Saves what the subscription carries now on the server; the screen then shows the server's copy.
     */
    internal fun applyChanges(subscription: Subscription) {
        // Copies the subscription's current values into the request body. Ids that are not numeric
        // become null; for example, location id "12" becomes 12 and "abc" becomes null.
        val body = CreateSubsBody().apply {
            plan_id = subscription.planId?.toLong()
            quantity = subscription.quantity
            title = subscription.title
            collection_location_id = subscription.collection_location?.id?.toLongOrNull()
            sub_user_id = subscription.collection_location?.sub_user_id?.toLongOrNull()
            dropdowns = subscription.dropdowns?.map { DropdownResult().apply { name = it.name; value = it.value } }
        }
        // The body is captured by the lambda, and the presenter supplies the API and the
        // subscription id.
        presenter.change { subsApi, id -> subsApi.updateSubscription(id, body) }
    }

    internal suspend fun fetchSettings(subscription: Subscription) {
        // Without a product id, nothing is fetched and productSettings keeps its old value.
        val productId = subscription.productId ?: return
        // Uses the subscription's own widget id when it has one, and the fragment's gadgetId
        // otherwise; errors from await go up to the caller.
        productSettings = AMSApplication.app.apiComponent.subsApi.getProductSubscriptions(
                subscription.addedWidgetId?.toLong() ?: gadgetId, productId.toLong()).await()
    }

    internal fun Context.showReplaceProductDialog() {
        // When the presenter has no list, no dialog is shown; an empty list still opens one.
        val items = presenter.availableReplacementProducts
        if (items != null) {
            val adapter = ReplacementProductsAdapter(items)
            val di: DialogInterface = alert(ReplaceProductDialogAction(adapter, this@EditSubscriptionFragment, this, items)).show()

            // The dismiss callback needs the DialogInterface, so it can only be set after show().
            // Until then dismiss is null, and an item click leaves the dialog open.
            adapter.dismiss = ReplaceProductDismiss(di)
        }
    }

    internal fun _LinearLayout.addDate(subscription: Subscription) {
        val title = context.getString(R.string.edit_subscription_date_title)
        // The row is left out when createdAt is null or cannot be parsed, because getDate then
        // returns null.
        addField(title, subscription.createdAt?.let { getDate(it) }, false)
    }

    internal fun _LinearLayout.addQuantity(subscription: Subscription) {
        val title = context.getString(R.string.edit_subscription_quantity_title)
        addField(title, subscription.quantity?.toString(), false)
    }

    /**
     * Adds a bold title with its value below it, then a separator, and returns the outer view;
     * with a null value it adds nothing and returns null.
     */
    internal fun _LinearLayout.addField(title: String, fieldValue: String?, canEdit: Boolean): View? {
        if (fieldValue != null) {
            var field: LinearLayout = linearLayout {
                padding = dp(16)
                orientation = LinearLayout.VERTICAL

                textView {
                    text = title
                    textColor = resources.getColor(R.color.black)
                    textSize = 18F
                    setTypeface(typeface, Typeface.BOLD)
                }.lparams {
                    weight = 1F
                }

                textView {
                    text = fieldValue.toString()
                    textSize = 18F
                }
            }.lparams {
                width = matchParent
                height = wrapContent
            }

            if (canEdit) {
                // Move the field into a horizontal row followed by an edit icon
                val editRow = linearLayout {
                    orientation = LinearLayout.HORIZONTAL

                    (field.parent as ViewGroup).removeView(field)
                    addView(field)
                    field.lparams {
                        weight = 1F
                    }

                    imageView {
                        imageResource = android.R.drawable.ic_menu_edit
                    }.lparams {
                        // These sizes are raw pixels, not dp, so the icon's size on screen depends
                        // on the screen density.
                        width = 100
                        height = 100
                        margin = 48
                        gravity = Gravity.CENTER
                    }
                }
                // Return the row so that callers get the outermost view that was added.
                field = editRow
            }

            separator()
            return field
        }
        return null
    }

    private fun getDate(serverDate: String): String? {
        // Parses the RFC 3339 text to epoch milliseconds and then formats it locally; the result
        // is upper-cased with its dots removed, so an abbreviation like "sept." shows as "SEPT".
        return try {
            val dateTime = DateTime.parseRfc3339(serverDate)
            val date = Date(dateTime.value)
            localSdf.format(date).toUpperCase().replace(".", "")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Adds a black line one dp high across the full width, used between rows.
     */
    internal fun _LinearLayout.separator() {
        val line = view {
            backgroundColor = resources.getColor(R.color.black)
        }
        line.lparams {
            height = dp(1)
            width = matchParent
        }
    }

    /**
     * Inner class so that item clicks can reach the fragment's presenter.
     */
    internal inner class ReplacementProductsAdapter(
            val items: List<RealmTakeAwayItem>
    ) : RecyclerView.Adapter<ReplacementProductsAdapter.ViewHolder>() {

        /**
         * Set by showReplaceProductDialog after the dialog is shown; while it is null, a click
         * applies the replacement but leaves the dialog open.
         */
        var dismiss: (() -> Unit)? = null
        /**
         * The rows are built in code, not from XML, so these ids, created once per adapter, are
         * how each holder finds its views again.
         */
        val imageId = View.generateViewId()
        val titleId = View.generateViewId()
        val subTitleId = View.generateViewId()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(parent.context)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.setItem(items[position])
        }

        inner class ViewHolder(context: Context) :
                RecyclerView.ViewHolder(FrameLayout(context).apply {
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL

                        imageView {
                            id = imageId
                        }.lparams {
                            width = 180
                            height = 180
                            margin = 24
                        }

                        verticalLayout {

                            textView {
                                id = titleId
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }

                            textView {
                                id = subTitleId
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }

                        }.lparams {
                            weight = 1F
                            setVerticalGravity(Gravity.CENTER)
                        }
                    }

                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }) {

            fun setItem(item: RealmTakeAwayItem) {
                val image   = itemView?.findViewById<ImageView>(imageId)
                val title   = itemView?.findViewById<TextView?>(titleId)
                val subTitle= itemView?.findViewById<TextView?>(subTitleId)

                if (image != null) {
                    // Items without a small photo load an empty string instead of a URL.
                    GlideApp.with(image).load(item.photo?.small ?: "").into(image)
                }
                title?.text = item.name
                subTitle?.text = item.subtitle

                // Selecting a replacement puts it in the subscription, then closes the dialog.
                itemView?.setOnClickListener {
                    // Sends the replacement's id as a string under "product_id".
                    presenter.change { subsApi, id -> subsApi.replaceProductInSubs(id, mapOf("product_id" to item.id.toString())) }
                    dismiss?.invoke()
                }
            }
        }
    }


    /**
     * Runs on the UI thread with the given context. The rows replace those of an earlier call in
     * linearContainer. Nothing is added for a null subscription, and each field is shown only when
     * its value is present.
     */
    private class SubscriptionDataAction(
            private val view: EditSubscriptionFragment,
            private val subscription: Subscription?
    ): (Context) -> Unit {

        /**
         * Builds all rows in a new layout first, then swaps them into the container in a single
         * step.
         */
        override fun invoke(context: Context) {
            val rows = context.linearLayout {
                lparams(matchParent, wrapContent)
                orientation = LinearLayout.VERTICAL

                if (subscription != null) {
                    // with(view) puts the fragment in scope, which the member-extension helpers
                    // need in order to be called.
                    with(view) { addDate(subscription) }
                    with(view) { addQuantity(subscription) }
                    with(view) { subscription.orders?.let { orders -> showOrders(orders) } }
                }
            }
            view.linearContainer?.apply {
                removeAllViews()
                addView(rows)
            }
        }
    }

}
