package com.lannoren.appmakerstorenative.data.user_realm

import com.google.gson.annotations.SerializedName

/**
 * The signed-in end user.
 */
class RealmUser {
    @SerializedName("id")
    var id: Long? = null

    companion object {
        private var user: RealmUser? = null

        /**
         * The end user loaded at start, or null before that.
         */
        fun getUser(): RealmUser? = user

        /**
         * MainActivity sets it on the UI thread once both start-up requests succeed; passing null
         * clears it.
         */
        fun setUser(user: RealmUser?) {
            this.user = user
        }
    }
}
