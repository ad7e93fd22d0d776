/*
 * Checks the subscription history list: three rows with name, price, date, status and gadget name,
 * the gadget filter, and that a row opens its edit screen.
 */
package com.lannoren.appmakerstorenative

import android.view.View
import android.widget.Spinner

import org.junit.Assert.assertEquals
import org.junit.Test

class SubscriptionHistoryTest : AppTest() {

    @Test
    fun rowsShowTheServersSubscriptions() {
        val list = subscriptionRows(startApp())

        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("My morning coffee", "98.00 NOK", "NOV 02 09:30", "Active", "Coffee Club"), texts(list.row(0)))
        // Without a name the row shows a fallback title built from the subscription id.
        assertEquals(listOf("SUBS #2 (1)", "65.00 NOK", "OCT 20 07:15", "Paused", "Bakery"), texts(list.row(1)))
        assertEquals(listOf("Office tea", "118.50 NOK", "SEP 01 12:00", "Canceled", "Coffee Club"), texts(list.row(2)))
    }

    @Test
    fun gadgetFilterKeepsThatGadgetsRowsWithoutNameBadges() {
        val activity = startApp()
        val list = subscriptionRows(activity)

        // Selecting the second gadget in the spinner keeps only that gadget's two rows.
        activity.findViewById<Spinner>(R.id.spGadgets).setSelection(1)
        waitFor { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }

        // Filtered rows also hide their gadget name badges.
        assertEquals(listOf("My morning coffee", "Office tea"), (0..1).map { texts(list.row(it))[0] })
        (0..1).forEach { assertEquals(View.GONE, list.row(it).findViewById<View>(R.id.llGadgetNamesContainer).visibility) }
    }

    @Test
    fun tappingARowOpensItsEditScreen() {
        val fragment = openSubscription(startApp(), 1)

        assertEquals(2, fragment.presenter.subscription?.id)
        // The edit screen's view sits directly in the main container.
        assertEquals(R.id.container, (fragment.requireView().parent as View).id)
    }
}
