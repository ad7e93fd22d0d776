/*
 * Shows one subscription order as a read-only, scrollable screen built in code with Anko.
 * newInstance puts the order into the arguments bundle under ORDER_ARG_KEY, next to a gadget id.
 * onCreateView reads the order back from that bundle and sets the action bar title. It then adds
 * one labelled field per order property and, when an order is present, a QR image from addQR at
 * the end.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails.orderdetails

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayBaseFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Order
import com.lannoren.appmakerstorenative.utils.addField
import com.lannoren.appmakerstorenative.utils.fromServerDate
import com.lannoren.appmakerstorenative.utils.fromTimestamp
import com.lannoren.appmakerstorenative.view.ActionBarUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.imageView
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko._LinearLayout

class SubsOrderDetailsFragment : TakeAwayBaseFragment() {
    companion object {
        val ORDER_ARG_KEY = "com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails.orderdetails.ORDER"
        /**
         * The order goes in as a Parcelable under ORDER_ARG_KEY, and onCreateView reads it back
         * under the same key.
         */
        fun newInstance(order: Order, gadgetId: Long) = SubsOrderDetailsFragment().apply {
            arguments = bundleOf("gadget_id" to gadgetId, ORDER_ARG_KEY to order)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null container throws here, so the fragment must be placed inside a parent view.
        return FrameLayout(container?.context ?: throw NullPointerException()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A missing argument, or one that is not an Order, gives null, so every field below
            // must handle a null order.
            val order = arguments?.get(ORDER_ARG_KEY) as? Order
            // With no order the title reads "Order: null".
            ActionBarUtils.setTitle(activity as? Activity, "Order: ${order?.id}")
            this.setBackgroundColor(this.resources.getColor(R.color.white_transparent))

            scrollView {
                verticalLayout {
                    addField(context.getString(R.string.subs_order_details_status), order?.status)
                    // created_at is a server date string and updated_at is a Long timestamp, so
                    // each gets its own converter, called only when the value is non-null.
                    addField(context.getString(R.string.subs_order_details_created), order?.created_at?.let { fromServerDate(it) })
                    addField(context.getString(R.string.subs_order_details_updated), order?.updated_at?.let { fromTimestamp(it) })
                    // Only the product name falls back to an empty string; status and the dates
                    // pass null through.
                    addField(context.getString(R.string.subs_order_details_product), order?.product_name ?: "")
                    // toString on a null Int? gives the text "null".
                    addField(context.getString(R.string.subs_order_details_quantity), order?.quantity.toString())
                    // For example, 12.5 with code EUR shows "12.5 EUR", and a missing order shows
                    // "null null".
                    addField(context.getString(R.string.subs_order_details_price), "${order?.total_price} ${order?.currency?.code}")

                    // The QR image is left out when there is no order.
                    order?.let { addQR(it) }
                }
            }
        }
    }

    // Adds a QR code image that encodes the order id
    fun _LinearLayout.addQR(order: Order) {
        val qrCodeWriter = QRCodeWriter()
        // The prefix plus the id is encoded into a 500 by 500 matrix, and a null id gives
        // "ta_s_order_id:null".
        val bitMatrix = qrCodeWriter.encode("ta_s_order_id:" + order.id,
                BarcodeFormat.QR_CODE, 500, 500)
        val barcodeEncoder = BarcodeEncoder()
        val bitmap = barcodeEncoder.createBitmap(bitMatrix)
        // addQR extends _LinearLayout, so imageView adds the image to the vertical layout that
        // calls it.
        imageView { setImageBitmap(bitmap) }
    }
}
