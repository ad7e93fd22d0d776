package com.lannoren.appmakerstorenative.gadgets.twitter.realm

// An answer of the app server that only LannorenApi names; no screen reads its members yet.
class TwitterResponse {
    /**
     * Gives a list of responses its own concrete class rather than a generic list.
     */
    class TwitterResponseList : ArrayList<TwitterResponse>()
}
