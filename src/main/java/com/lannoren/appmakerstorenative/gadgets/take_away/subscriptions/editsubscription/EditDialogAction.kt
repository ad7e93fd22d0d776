/*
 * EditDialogAction is a function object handed to an Anko alert builder. invoke fills the
 * builder's custom view and adds a close button. A row tap closes the dialog held in dialog, opens
 * a selector through createSelectFeature, changes the Subscription object in place and hands it to
 * fragment.applyChanges. The action rows instead go through fragment.presenter.change or the
 * fragment's replace-product dialog. dialog must be assigned after the alert is shown; otherwise
 * the edit dialog stays open under the selector.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription

import android.content.DialogInterface

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Dropdown
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subshistory.Subscription
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.views.createSelectFeature
import com.lannoren.appmakerstorenative.utils.dp

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.customView
import org.jetbrains.anko.negativeButton
import org.jetbrains.anko.padding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Fills the edit dialog of a subscription: a row for its plan, its collection location and each
 * custom dropdown of its product, each picked in a selector and saved at once; then pause, cancel
 * (when the subscription can be cancelled) and replace product (when its product has a group).
 */
class EditDialogAction(
        private val fragment: EditSubscriptionFragment,
        private val subscription: Subscription
) : (AlertBuilder) -> Unit {

    /**
     * The shown dialog, closed when one of its rows is picked.
     */
    var dialog: DialogInterface? = null

    /**
     * When settings is null, the plan and location rows offer no choices and no dropdown rows are
     * added.
     */
    override fun invoke(builder: AlertBuilder) {
        val settings = fragment.productSettings
        builder.title = fragment.getString(R.string.edit_subs_edit)
        builder.customView {
            scrollView {
                verticalLayout {
                    val plans = settings?.plans.orEmpty()
                    // The current plan is found by id, with the subscription's Int id compared as
                    // a Long. A pick is mapped back to a plan by name, using the first plan with
                    // that name.
                    editableField(context.getString(R.string.edit_subs_plan),
                            plans.find { it.id == subscription.planId?.toLong() }?.name,
                            plans.mapNotNull { it.name }, false) { name ->
                        subscription.planId = plans.first { it.name == name }.id?.toInt()
                    }

                    // The location is shown by name, and a pick replaces the subscription's whole
                    // location object with the matching one.
                    val locations = settings?.collection_locations.orEmpty()
                    editableField(context.getString(R.string.edit_subs_collection_location),
                            subscription.collection_location?.name,
                            locations.mapNotNull { it.name }, false) { name ->
                        subscription.collection_location = locations.first { it.name == name }
                    }

                    // A picked value replaces any entry of the same name. For example, with
                    // entries Size and Colour, a new Size drops the old one and is appended after
                    // Colour. Free text is allowed only when has_free_text is true; null counts as
                    // false.
                    settings?.custom_drop_downs?.forEach { dropdown ->
                        editableField(dropdown.name ?: "",
                                subscription.dropdowns?.find { it.name == dropdown.name }?.value,
                                dropdown.options.orEmpty(), dropdown.has_free_text == true) { value ->
                            subscription.dropdowns = subscription.dropdowns.orEmpty().filter { it.name != dropdown.name } +
                                    Dropdown().apply { name = dropdown.name; this.value = value }
                        }
                    }

                    // Pause is always offered; the presenter sends it and then reloads the
                    // subscription from the server.
                    action(R.string.edit_subs_pause) {
                        fragment.presenter.change { subsApi, id -> subsApi.pauseSubscription(id) }
                    }
                    // A null can_cancel counts as false, so cancel is not offered.
                    if (subscription.can_cancel == true) {
                        action(R.string.edit_subs_cancel) {
                            fragment.presenter.change { subsApi, id -> subsApi.cancelSubscription(id) }
                        }
                    }
                    if (subscription.has_group_products) {
                        action(R.string.edit_subs_replace_product) {
                            // The with block brings the fragment's member extension into scope for
                            // its context.
                            with(fragment) { requireContext().showReplaceProductDialog() }
                        }
                    }
                }
            }
        }
        builder.negativeButton(R.string.edit_subs_close) { it.dismiss() }
    }

    // Tapping the row closes this dialog and offers the choices; the pick is saved on the server.
    private fun _LinearLayout.editableField(title: String, value: String?, choices: List<String>,
                                            canEnterCustom: Boolean, apply: (String) -> Unit) {
        // addField is a member extension of the fragment, hence the with block. If it gives null,
        // no row or click handler is made.
        val row = with(fragment) { addField(title, value ?: "", true) } ?: return
        row.setOnClickListener {
            // This only closes the dialog if the caller has already stored it.
            dialog?.dismiss()
            // The selector's callback first applies the pick to the subscription and then saves
            // that changed object.
            fragment.createSelectFeature(choices, title, canEnterCustom) { picked ->
                apply(picked)
                fragment.applyChanges(subscription)
            }
        }
    }

    /**
     * Adds a plain text row with 18sp text, padded by dp(16), which closes the dialog before
     * running its action.
     */
    private fun _LinearLayout.action(textResource: Int, onClick: () -> Unit) {
        textView {
            text = context.getString(textResource)
            textSize = 18F
            padding = dp(16)
            setOnClickListener {
                dialog?.dismiss()
                onClick()
            }
        }
    }
}
