package com.lannoren.appmakerstorenative

import android.app.Application

import com.lannoren.appmakerstorenative.data.network.ApiComponent

class AMSApplication : Application() {

    /**
     * Built on first use, so that LannorenApi.setServerUrl can point both clients at a server
     * before any request is made.
     */
    val apiComponent: ApiComponent by lazy { ApiComponent() }

    override fun onCreate() {
        super.onCreate()
        // Set before any activity is created; reading app earlier throws
        // UninitializedPropertyAccessException.
        app = this
    }

    companion object {
        lateinit var app: AMSApplication
    }
}
