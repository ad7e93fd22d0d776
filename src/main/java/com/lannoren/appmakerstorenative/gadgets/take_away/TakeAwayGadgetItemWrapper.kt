package com.lannoren.appmakerstorenative.gadgets.take_away

// An answer of the app server that only LannorenApi names; no screen reads its members yet.
class TakeAwayGadgetItemWrapper
