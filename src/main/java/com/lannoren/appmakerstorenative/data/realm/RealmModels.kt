package com.lannoren.appmakerstorenative.data.realm

// Answers of the app server that only LannorenApi names; no screen reads their members yet.

class AppPublishData

class Country {
    class CountryList : ArrayList<Country>()
}

class InfoRating

class RealmAppStatus

class RealmPromoContent

class TakeAwayTabsGadgetItems
