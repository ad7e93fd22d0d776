package com.lannoren.appmakerstorenative.gadgets.forecast.model

// An answer of the app server that only LannorenApi names; no screen reads its members yet.
class ForecastItem
