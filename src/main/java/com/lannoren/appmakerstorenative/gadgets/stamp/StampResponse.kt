package com.lannoren.appmakerstorenative.gadgets.stamp

// An answer of the app server that only LannorenApi names; no screen reads its members yet.
class StampResponse {
    class StampCreate
}
