@file:JvmName("FeatureSelectorKt")

package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.views

import com.lannoren.appmakerstorenative.BaseAppFragment

fun <T> BaseAppFragment.createSelectFeature(items:List<T>,title:String,canEnterCustom:Boolean,callback:(data:T) ->Unit){

    FeatureSelector(items).apply {

        this.title = title
        // With no context, for example when the fragment is detached, nothing is shown and the
        // callback never runs.
        context =  this@createSelectFeature.context ?: return
        this.callBack = callback
        this.withCustom = canEnterCustom
    }.show()

}
