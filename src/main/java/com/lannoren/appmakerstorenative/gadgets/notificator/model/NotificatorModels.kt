package com.lannoren.appmakerstorenative.gadgets.notificator.model

// Answers of the app server that only LannorenApi names; no screen reads their members yet.

class NotificatorLog

class NotificatorTemplate
