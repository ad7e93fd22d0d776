package com.lannoren.appmakerstorenative.data.network.request

// An answer of the app server that only LannorenApi names; no screen reads its members yet.
class CreateEmailListItemRequest
