/*
 * Builds two clients for the same base URL. LannorenApi uses a RestAdapter, and SubsApi uses
 * Retrofit with Gson and a coroutine call adapter, which is why the presenter awaits Deferred
 * results from SubsApi. Only SubsApi's OkHttp client runs appIdInterceptor, which rewrites each
 * request's URL before it is sent.
 */
package com.lannoren.appmakerstorenative.data.network

import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api.SubsApi
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit.RestAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Both app server clients, on LannorenApi.BASE_HTTPS_URL as it is when this is built.
 */
class ApiComponent {

    val lannorenApi: LannorenApi = RestAdapter.Builder()
            .setEndpoint(LannorenApi.BASE_HTTPS_URL)
            .build()
            .create(LannorenApi::class.java)

    val subsApi: SubsApi = Retrofit.Builder()
            .baseUrl(LannorenApi.BASE_HTTPS_URL)
            .client(OkHttpClient.Builder().addInterceptor(appIdInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(SubsApi::class.java)

    private companion object {
        // SubsApi paths carry the placeholder APP_ID where the app's uid belongs.
        val appIdInterceptor = Interceptor { chain ->
            val request = chain.request()
            // Only the exact segment /apps/APP_ID/ is swapped, for example /apps/APP_ID/subs
            // becomes /apps/ followed by APP_UID and /subs. A URL without that segment passes
            // through unchanged, and APP_UID is read again on every request.
            val url = request.url().toString().replace("/apps/APP_ID/", "/apps/${LannorenApi.APP_UID}/")
            chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
