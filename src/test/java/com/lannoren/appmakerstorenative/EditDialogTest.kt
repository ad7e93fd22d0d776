/*
 * Drives the subscription edit dialog end to end: each test opens an edit screen from the history
 * list, opens the dialog with the edit button, taps a row by its title, answers the follow-up
 * dialog and polls the server state until the change arrives. Dialogs are found through
 * Robolectric's record of the latest shown alert, so each step waits for its dialog before reading
 * it.
 */
package com.lannoren.appmakerstorenative

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription.EditSubscriptionFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.views.createSelectFeature
import com.google.gson.JsonArray

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class EditDialogTest : AppTest() {

    /**
     * Throws if no alert has been shown yet or the latest one is not a platform AlertDialog.
     */
    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun openEditDialog(fragment: EditSubscriptionFragment): AlertDialog {
        // Keeping the earlier dialog lets the wait pick out a newly shown one; without it a second
        // call in the same test could return the previous dialog at once.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        fragment.requireView().findViewById<View>(R.id.btnEditSubscription).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing } }
        return latestDialog()
    }

    // Taps a row of the edit dialog; editable rows hold their title two levels down.
    private fun AlertDialog.tap(title: String, editable: Boolean = true) {
        // Fails the test with a null error when no view in the dialog shows the title.
        val text = findText(window!!.decorView, title)!!
        (if (editable) text.parent.parent as View else text).performClick()
        // Runs the main looper for one short step so work posted by the click is done before the
        // caller goes on.
        waitFor { true }
    }

    /**
     * Null when subscription 1 has no dropdown of that name or that dropdown has no value.
     */
    private fun dropdownOnServer(name: String) = subscriptionOnServer(1)["dropdowns"].asJsonArray
            .map { it.asJsonObject }.find { it["name"].asString == name }?.get("value")?.asString

    @Test
    fun planLocationAndShortDropdownArePickedInThePlainSelector() {
        val fragment = openSubscription(startApp(), 0)

        openEditDialog(fragment).tap("Plan")
        shadowOf(latestDialog()).clickOnItem(1)
        waitFor { subscriptionOnServer(1)["plan_id"].asInt == 2 }

        openEditDialog(fragment).tap("Collection location")
        shadowOf(latestDialog()).clickOnItem(1)
        waitFor { subscriptionOnServer(1)["collection_location"].asJsonObject["name"].asString == "Harbour" }

        openEditDialog(fragment).tap("Milk")
        shadowOf(latestDialog()).clickOnItem(2)
        waitFor { dropdownOnServer("Milk") == "Whole" }
        // Checks that the later dropdown edit did not overwrite the plan chosen first.
        assertEquals(2, subscriptionOnServer(1)["plan_id"].asInt)
    }

    @Test
    fun longDropdownIsPickedThroughTheSearchList() {
        val fragment = openSubscription(startApp(), 0)
        // This dropdown opens a search dialog with a text filter instead of a plain option list.
        openEditDialog(fragment).tap("Size")
        val search = latestDialog()
        val list = findView(search.window!!.decorView, RecyclerView::class.java)!!

        findView(search.window!!.decorView, EditText::class.java)!!.setText("x")
        waitFor { list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        // Typing lower-case "x" keeps the three sizes that contain it, in this order.
        assertEquals(listOf("XS", "XL", "XXL"), texts(list))
        findText(list, "XL")!!.performClick()

        waitFor { dropdownOnServer("Size") == "XL" }
        assertEquals(false, search.isShowing)
    }

    private fun typeNote(fragment: EditSubscriptionFragment, customPosition: Int, text: String) {
        openEditDialog(fragment).tap("Note")
        // The option list of the Note dropdown holds an entry for a typed value at customPosition;
        // tapping it opens a second dialog with a text field.
        shadowOf(latestDialog()).clickOnItem(customPosition)
        waitFor { true }
        val custom = latestDialog()

        findView(custom.window!!.decorView, EditText::class.java)!!.setText(text)
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { dropdownOnServer("Note") == text }
    }

    @Test
    fun freeTextDropdownTakesATypedValueWithOrWithoutOptions() {
        val fragment = openSubscription(startApp(), 0)
        typeNote(fragment, 1, "Extra hot")

        // Empties the options of the Note dropdown in every product's settings on the server, so
        // the next dialog offers the typed-value entry at position 0 instead of 1.
        server.state["products"].asJsonArray.forEach { product ->
            product.asJsonObject["subscription_settings"].asJsonObject["custom_drop_downs"].asJsonArray
                    .map { it.asJsonObject }.find { it["name"].asString == "Note" }?.add("options", JsonArray())
        }
        typeNote(fragment, 0, "Half sugar")
    }

    @Test
    fun searchListHandsBackThePickedItemItself() {
        val activity = startApp()
        var picked: Int? = null
        (activity.supportFragmentManager.findFragmentById(R.id.container) as BaseAppFragment)
                .createSelectFeature(listOf(10, 20, 30, 40, 50), "Number", false) { picked = it }
        waitFor { findText(latestDialog().window!!.decorView, "30") != null }

        findText(latestDialog().window!!.decorView, "30")!!.performClick()
        // The callback gets the Int 30 itself, not its position 2 or its text.
        assertEquals(30, picked)
    }

    @Test
    fun pauseAndCancelChangeTheStatusOnServerAndScreen() {
        val activity = startApp()
        val fragment = openSubscription(activity, 0)

        openEditDialog(fragment).tap("Pause subscription", editable = false)
        // Waits for both the server and the presenter's copy, so the screen's state has caught up
        // too.
        waitFor { subscriptionOnServer(1)["status"].asString == "pause" && fragment.presenter.subscription?.status == "pause" }
        openEditDialog(fragment).tap("Cancel subscription", editable = false)
        waitFor { subscriptionOnServer(1)["status"].asString == "canceled" && fragment.presenter.subscription?.status == "canceled" }

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { findText(activity.window.decorView, "My morning coffee") != null }
        assertEquals("Canceled", texts(subscriptionRows(activity).row(0))[3])
    }

    @Test
    fun cancelIsNotOfferedWithoutCanCancel() {
        // The second history row is a subscription whose dialog shows neither a cancel nor a
        // replace row.
        val fragment = openSubscription(startApp(), 1)
        val dialog = openEditDialog(fragment)

        assertNull(findText(dialog.window!!.decorView, "Cancel subscription"))
        assertNull(findText(dialog.window!!.decorView, "Replace product"))
    }

    @Test
    fun replacingTheProductChangesItOnTheServer() {
        val fragment = openSubscription(startApp(), 0)
        // Waits until the presenter has loaded the replacement products, so the replace list has
        // rows when it opens.
        waitFor { fragment.presenter.availableReplacementProducts != null }
        openEditDialog(fragment).tap("Replace product", editable = false)
        val replace = latestDialog()
        val list = findView(replace.window!!.decorView, RecyclerView::class.java)!!
        waitFor { list.findViewHolderForAdapterPosition(1) != null }

        // Each product row shows a name and a description, so two rows give four texts.
        assertEquals(listOf("Evening Tea", "A calm cup", "Cold Brew", "Brewed for twelve hours"), texts(list))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        waitFor { subscriptionOnServer(1)["product_id"].asInt == 503 && fragment.presenter.subscription?.productId == 503 }
        assertEquals(false, replace.isShowing)
    }
}
