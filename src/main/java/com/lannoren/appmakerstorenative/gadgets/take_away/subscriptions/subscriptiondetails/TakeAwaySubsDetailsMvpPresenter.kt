/*
 * Declares the presenter contract that TakeAwaySubsDetailsView drives through MvpPresenter, taking
 * an item, plan, card, dropdown and location choices, and continue, retry and subscription-start
 * actions; implementations hold the resulting state between calls.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails

import com.lannoren.appmakerstorenative.base.MvpPresenter
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.CustomDropdown
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.Plan

interface TakeAwaySubsDetailsMvpPresenter : MvpPresenter<TakeAwaySubsDetailsView> {

    fun setItem(mItem: RealmTakeAwayItem)

    fun refresh()

    fun onPause()

    fun onPlanSelected(plan: Plan)

    fun setCardId(cardId: String)

    fun onContinuePressed()

    fun onContinueWithoutDeletePressed()

    /**
     * The chosen value arrives as a plain String beside its CustomDropdown, not as a typed option.
     */
    fun onCustomDropDownSelected(dropdown: CustomDropdown, selectedValue: String)

    fun retryWithStripeToken(stripeToken: String)

    fun onCCollectionLocationSelected(locationTitle: String)

    fun startCreatingSubscription()
}
