package com.lannoren.appmakerstorenative.data.entity

// Requests and answers of the app server that only LannorenApi names; no screen reads their
// members yet.

class AppCredentials

class CalendarDataModel {
    class CalendarData

    /**
     * A named subclass keeps its element type at run time, which a plain generic list loses to
     * erasure.
     */
    class CalendarDataList : ArrayList<CalendarDataModel>()
}

class Captcha

class DeliveryLocation {
    class DeliveryLocationList : ArrayList<DeliveryLocation>()
}

class ErrorResponse

class EventsAllAttendsResponse

class EventsCheckGuestStatusResponse {
    class EventsCheckGuestStatusResponseList : ArrayList<EventsCheckGuestStatusResponse>()
}

class EventsRefuseAttendResponse

class PromoCarts

class RequestAccessModel

class SearchItem {
    class SearchItemsList : ArrayList<SearchItem>()
}

class TakeAwayAddToCartEntity

class TakeAwayAddToCartResponse

class TakeAwayOrder

class TakeAwayOrdersResponse

class TakeAwayUpdateCartEntity
