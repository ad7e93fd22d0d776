/*
 * Checks the edit screen of the first subscription: its action bar title, its date, quantity and
 * order rows, and that an order row opens a details screen which back returns from.
 */
package com.lannoren.appmakerstorenative

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails.orderdetails.SubsOrderDetailsFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import org.junit.Assert.assertEquals
import org.junit.Test

class EditSubscriptionTest : AppTest() {

    @Test
    fun showsDateQuantityAndOneRowPerOrderOnce() {
        val activity = startApp()
        val fragment = openSubscription(activity, 0)
        val container = fragment.requireView().findViewById<LinearLayout>(R.id.linearContainer)
        // One title and value per field, then one row per order of the subscription.
        val rows = listOf("Date", "NOV 02 09:30", "Quantity", "2", "Order #9001", "Order #9002")

        assertEquals("Subscription #1", activity.supportActionBar?.title)
        assertEquals(rows, texts(container))

        // Showing the same subscription again must leave the rows as they were, with no order row
        // added twice.
        fragment.showSubscriptionData(fragment.presenter.subscription)
        waitFor { true }
        assertEquals(rows, texts(container))
    }

    @Test
    fun anOrderOpensItsDetailsWithAQrCode() {
        val activity = startApp()
        val fragment = openSubscription(activity, 0)
        (findText(fragment.requireView(), "Order #9001")!!.parent as View).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is SubsOrderDetailsFragment }
        val details = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

        assertEquals(listOf("Status", "delivered", "Created", "09 Nov 2026 08:00", "Updated", "09 Nov 2026 08:00",
                "Product", "Morning Coffee", "Quantity", "2", "Price", "98.0 NOK"), texts(details))

        // Reads the details image's pixels and decodes them as a QR code with ZXing; the code must
        // carry the order id.
        val qr = (findView(details, ImageView::class.java)!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals("ta_s_order_id:9001", decoded.text)

        activity.onBackPressedDispatcher.onBackPressed()
        // Back must restore the very same edit fragment instance, not a new one.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) === fragment }
    }
}
