package com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.api

import com.google.gson.annotations.SerializedName

/**
 * The result of the submitted dropdown option value
 */
class DropdownResult {

    /**
     * The name of the dropdown option
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * The value of the option
     */
    @SerializedName("value")
    var value: String? = null

}
