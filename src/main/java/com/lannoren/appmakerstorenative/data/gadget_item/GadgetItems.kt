package com.lannoren.appmakerstorenative.data.gadget_item

// Answers of the app server that only LannorenApi names; no screen reads their members yet.

class RealmAparatItem {
    class RealmAparatItemsWrapper
}

class RealmEventsItem

class RealmInformationItem
