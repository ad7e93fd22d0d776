/*
 * Gson fills a Dog Pal post with its author, text, media links, likes and comments. The feed
 * fragment later changes likes, comments and description on the same object. diffUtilItemCallback
 * matches posts by id and treats a post as changed only when its description, its likes' user ids
 * in order, or its comment count differ.
 */
package com.lannoren.appmakerstorenative.gadgets.dogpal.model

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

/**
 * A Dog Pal post.
 */
class NewsfeedItem {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * Seconds since the epoch.
     */
    @SerializedName("created_at")
    var createdAt: Long = 0

    /**
     * Stays true when the key is absent from the JSON.
     */
    @SerializedName("is_allowed_comments")
    var isAllowedComments: Boolean = true

    @SerializedName("likes")
    var likes: List<Like> = emptyList()

    @SerializedName("comments")
    var comments: List<NewsfeedComment> = emptyList()

    /**
     * A YouTube link; the adapter takes the video id out of it.
     */
    @SerializedName("youtube_video_id")
    val youtubeVideoId: String? = null

    @SerializedName("video_url")
    val video_url: String? = null

    @SerializedName("image")
    val image: String? = null

    class Like {
        @SerializedName("user_id")
        var userId: Long? = null
    }

    /**
     * The answer to a like toggle: the post with its likes after the change.
     */
    class RealmNewsfeedItemWrapper {
        @SerializedName("post")
        var post: NewsfeedItem? = null
    }

    companion object {
        val diffUtilItemCallback = object : DiffUtil.ItemCallback<NewsfeedItem>() {
            override fun areItemsTheSame(oldItem: NewsfeedItem, newItem: NewsfeedItem) = oldItem.id == newItem.id

            // Comments are compared by count only. For example, going from 2 to 3 comments counts
            // as a change, but replacing one comment with another does not.
            override fun areContentsTheSame(oldItem: NewsfeedItem, newItem: NewsfeedItem) =
                    oldItem.description == newItem.description &&
                            oldItem.likes.map { it.userId } == newItem.likes.map { it.userId } &&
                            oldItem.comments.size == newItem.comments.size
        }
    }
}
