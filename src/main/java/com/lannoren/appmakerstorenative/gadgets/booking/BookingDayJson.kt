package com.lannoren.appmakerstorenative.gadgets.booking

// An answer of the app server that only LannorenApi names; no screen reads its members yet.
class BookingDayJson
