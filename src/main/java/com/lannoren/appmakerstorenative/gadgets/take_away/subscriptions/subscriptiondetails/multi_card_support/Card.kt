package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.subscriptiondetails.multi_card_support

// A saved payment card of the end user, as SubsApi returns it; no screen reads its members yet.
class Card
