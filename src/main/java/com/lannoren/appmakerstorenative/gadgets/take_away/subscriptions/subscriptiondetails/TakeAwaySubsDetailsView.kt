package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails

/**
 * The view that TakeAwaySubsDetailsMvpPresenter drives; the contract names no member of it.
 */
interface TakeAwaySubsDetailsView
