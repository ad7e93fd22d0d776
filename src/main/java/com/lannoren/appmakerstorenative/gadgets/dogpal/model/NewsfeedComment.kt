/*
 * Gson fills one comment on a Dog Pal post with the author's id and name, the text and the
 * creation time. Keys missing from the JSON leave the defaults.
 */
package com.lannoren.appmakerstorenative.gadgets.dogpal.model

import com.google.gson.annotations.SerializedName

class NewsfeedComment {
    @SerializedName("user_id")
    var userId: Long? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * Seconds since the epoch.
     */
    @SerializedName("created_at")
    var createdAt: Long = 0
}
