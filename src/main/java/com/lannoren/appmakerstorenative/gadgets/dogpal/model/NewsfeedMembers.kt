package com.lannoren.appmakerstorenative.gadgets.dogpal.model

// Follow requests and member answers that only LannorenApi names; no screen reads their members yet.

class NewsfeedFollowing

class NewsfeedMember
