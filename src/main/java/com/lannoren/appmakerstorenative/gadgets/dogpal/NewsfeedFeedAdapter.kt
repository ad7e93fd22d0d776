/*
 * Binds pages of NewsfeedItem into feed rows that show the author, posting time, a collapsible
 * description, a like checkbox with a count, the last two comments and at most one media element:
 * a YouTube video first, then a direct video URL, then an image. The host supplies behaviour
 * through the editUnit, likeUnit and commentUnit callbacks, which rows invoke with their item.
 * onItemCommentsUpdated copies new comments into a loaded item and rebinds its row. Each
 * ViewHolder owns its YouTube player view, which is registered with the given lifecycle when the
 * holder is created, and keeps the id to cue until that player reports ready. A posted
 * DescriptionPostRunnable measures each description after layout and decides whether it gets a
 * collapse toggle.
 */
package com.lannoren.appmakerstorenative.gadgets.dogpal

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.dogpal.model.NewsfeedItem
import com.lannoren.appmakerstorenative.gadgets.video_player.GVideoPlayer
import com.bumptech.glide.Glide
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Items are compared with NewsfeedItem.diffUtilItemCallback when a new paged list is submitted.
 * When myFeed is true, every row shows an edit icon on its title, and clicking the row calls
 * editUnit.
 */
class NewsfeedFeedAdapter(val context: Context, val lifecycle: Lifecycle, val myFeed: Boolean = false): PagedListAdapter<NewsfeedItem, NewsfeedFeedAdapter.ViewHolder>(NewsfeedItem.diffUtilItemCallback) {

    /**
     * These callbacks are set by the host, and each one does nothing while it is null.
     */
    var editUnit: ((NewsfeedItem) -> Unit)? = null
    var likeUnit: ((NewsfeedItem) -> Unit)? = null
    var commentUnit: ((NewsfeedItem) -> Unit)? = null

    /**
     * Read once when the adapter is built, and isLiked compares like owners against it. With no
     * stored user it is 0, so it matches only likes whose userId is 0.
     */
    private val currentUserId = RealmUser.getUser()?.id ?: 0L

    var youTubeVideoView: YouTubePlayerView? = null
    var youtubePlayer: YouTubePlayer? = null
    var activity: Activity? = null
    /**
     * Set to true on the first bind of any holder and passed to cueVideo on every bind after that.
     */
    var youtubeInitialized = false

    /**
     * Formats a row's time from item.createdAt, while comments use the longer mCommentDateFormat.
     */
    private val mDateFormat = SimpleDateFormat(
        "HH:mm dd/MM/yy",
        Locale.getDefault())
    private val mCommentDateFormat = SimpleDateFormat(
        "HH:mm, dd MMMM yyyy",
        Locale.getDefault())

    init {

        youTubeVideoView?.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youtubePlayer = youTubePlayer
            }
        }, true)

    }

    /**
     * Adding the holder's YouTubePlayerView as an observer ties each row's player to the events of
     * lifecycle, not to the row's binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.fragment_gadget_newsfeed_feed_item, parent, false)
        val vh = ViewHolder(v)
        lifecycle.addObserver(vh.youtubeVideoView)
        return vh
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only a holder that is showing a direct video, with videoUrl set during bind, gets
        // setReleaseOnDetachFromWindow(false) on its videoView when it leaves the window.
        val preparedUrl = holder.videoUrl
        if (preparedUrl != null) {
            holder.videoView.setReleaseOnDetachFromWindow(false)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)

        // A holder that still holds a direct video URL when it is recycled has its videoView reset
        // and given the same URI again through prepareAmazonVideo.
        val preparedUrl = holder.videoUrl
        if (preparedUrl != null) {
            holder.prepareAmazonVideo(preparedUrl)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item: NewsfeedItem? = getItem(position)

        if (item != null) {
            // Each holder gets its onReady listener on its first bind, so every holder's player
            // cues the video that cueVideo stored.
            if (!holder.initialized) {
                // Sets the adapter-wide flag on the first bind of a holder. The holder copies
                // whatever player the adapter holds at that moment and registers its own onReady
                // listener once.
                youtubeInitialized = true
                holder.youtubePlayer = youtubePlayer
                holder.init(false)
            }
            
            // createdAt is in seconds, so times(1000) turns it into milliseconds; for example, a
            // value of 60 becomes Date(60000).
            val date = mDateFormat.format(Date(item.createdAt.times(1000)))

            holder.tvDate.text = this.context.getString(R.string.newsfeed_posted_on_date, date)
            holder.tvTitle.text = item.userName

            if (myFeed) {
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_dark, 0)
                holder.itemView.setOnClickListener { editUnit?.invoke(item) }
            }

            val descText = item.description
            holder.tvDescription.let {
                if (descText.isNullOrEmpty()) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.text = descText
                    // Posting waits to check the line count until the text has been laid out,
                    // because lineCount is only meaningful after layout.
                    it.post(DescriptionPostRunnable(it, this, item))
                }
            }

            // The old listener is removed before isChecked is set. Otherwise, restoring the state
            // on a recycled holder would fire likeUnit for this item as if the user had tapped it.
            holder.chbLike.setOnCheckedChangeListener(null)
            holder.chbLike.isChecked = isLiked(item)
            holder.chbLike.setOnCheckedChangeListener { _, _ ->
                likeUnit?.invoke(item)
                // The label is rebuilt from item.likes.size, so the count only changes if likeUnit
                // has already updated item.likes.
                initLikesCount(holder, item)
            }
            initLikesCount(holder, item)

            if (item.isAllowedComments) {
                holder.btnComment.visibility = View.VISIBLE
                holder.btnComment.setOnClickListener { commentUnit?.invoke(item) }
            } else {
                holder.btnComment.visibility = View.GONE
            }
            if (item.comments.isEmpty()) {
                holder.tvComments.visibility = View.GONE
            } else {
                holder.tvComments.visibility = View.VISIBLE
                // Only the last two comments are shown, one per line, each with its own time; a
                // comment with no userName is shown as "User #" plus its userId, or 0 when that is null.
                val s = item.comments.takeLast(2).joinToString("\n") {
                    val date = " (" + mCommentDateFormat.format(Date(it.createdAt.times(1000))) + ")"
                    (it.userName ?: "User #" + (it.userId ?: 0L)) + date + ": " + it.description
                }
                holder.tvComments.text = s
            }

            // clear
            holder.youtubeVideoView.visibility = View.GONE
            // Together with the line above, every media view is hidden and videoUrl is cleared
            // before one is chosen, so a recycled row never keeps the previous item's media.
            holder.ivPicture.visibility = View.GONE
            holder.videoView.visibility = View.GONE
            holder.videoUrl = null

            // The stored youtubeVideoId may be a whole link, so getYouTubeId extracts the bare id
            // before it is cued.
            if (item.youtubeVideoId != null) {
                holder.youtubeVideoView.visibility = View.VISIBLE
                holder.cueVideo(
                    getYouTubeId(item.youtubeVideoId),
                    youtubeInitialized
                )
            } else if (item.video_url != null) {
                holder.videoView.visibility = View.VISIBLE

                holder.ivPicture.visibility = View.GONE

                // Recording videoUrl here is what makes onViewDetachedFromWindow and
                // onViewRecycled treat this holder as a direct-video row.
                holder.videoUrl = item.video_url
                holder.prepareAmazonVideo(item.video_url)
            } else if (item.image != null) {
                holder.ivPicture.visibility = View.VISIBLE
                Glide.with(holder.itemView)
                    .load(item.image)
                    .into(holder.ivPicture)
            }

            // The avatar is loaded for every item and shows ic_ams_person until the image arrives.
            Glide.with(context)
                    .load(item.avatar)
                    .placeholder(R.drawable.ic_ams_person)
                    .into(holder.ivAvatar)
        }
    }

    /**
     * Returns the text after the first of youtu.be/, watch?v=, /videos/ or embed/, up to the next
     * #, & or ?. For text ending in watch?v=abc123&t=5 it returns abc123, and with no marker it
     * returns an empty string.
     */
    private fun getYouTubeId (youTubeUrl: String) : String {
        val pattern =
            "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(youTubeUrl)
        return if(matcher.find()){
            matcher.group()
        } else{
            ""
        }
    }

    /**
     * Collapsed means COLLAPSED_LINES_NUMBER lines with a down arrow, and expanded means
     * EXPANDED_LINES_NUMBER lines with an up arrow. isExpanded reads the state back from maxLines
     * alone.
     */
    private inline fun TextView.setExpanded(expand: Boolean) {
        if (expand) {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
            this.maxLines = EXPANDED_LINES_NUMBER
        } else {
            this.maxLines = COLLAPSED_LINES_NUMBER
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
        }
    }

    /**
     * Used for short descriptions, with no arrow and a maxLines high enough to show all the text.
     */
    private inline fun TextView.initLines() {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        this.maxLines = EXPANDED_LINES_NUMBER
    }

    private inline fun TextView.isExpanded() = maxLines > COLLAPSED_LINES_NUMBER

    /**
     *  Update newsfeed item in list
     */
    fun onItemCommentsUpdated(updatedItem: NewsfeedItem) {

        // Returns when no paged list is loaded, and an id that is not found gives -1, so nothing
        // changes. Otherwise the loaded item's comments are replaced in place and the row is
        // rebound, which redraws its last two comments.
        val positionInList = this.currentList?.indexOfFirst { it.id == updatedItem.id } ?: return

        if (positionInList >= 0) {
            getItem(positionInList)?.comments = updatedItem.comments
            notifyItemChanged(positionInList)
        }
    }

    /**
     * Runs after layout for one description. Text of at most COLLAPSED_LINES_NUMBER lines is shown
     * in full with no toggle. Longer text that is currently showing more than two lines is
     * collapsed, any other long text is expanded, and both cases get a click listener that
     * switches between the two states.
     */
    inner class DescriptionPostRunnable(
        private val textView: TextView,
        private val adapter: NewsfeedFeedAdapter,
        private val item: NewsfeedItem) : Runnable {

        override fun run() {
            if (textView.lineCount <= COLLAPSED_LINES_NUMBER) {
                textView.initLines()
                return
            }

            if (textView.isExpanded()) {
                textView.setExpanded(false)
                textView.setOnClickListener {
                    if (textView.isExpanded()) {
                        textView.setExpanded(false)
                    } else {
                        textView.setExpanded(true)
                    }
                }
                return
            }

            if (!textView.isExpanded()) {
                textView.setExpanded(true)
                textView.setOnClickListener {
                    if (textView.isExpanded()) {
                        textView.setExpanded(false)
                    } else {
                        textView.setExpanded(true)
                    }
                }
                return
            }
        }
    }

    private fun isLiked(item: NewsfeedItem): Boolean {
        return item.likes.any { it.userId == currentUserId }
    }


    /**
     * Fills the checkbox label from the newsfeed_number_of_likes string, passing the like count as
     * its argument.
     */
    internal fun initLikesCount(holder: ViewHolder, item: NewsfeedItem) {
        holder.chbLike.text = this.context.getString(R.string.newsfeed_number_of_likes, item.likes.size)
    }

    /**
     * Holds one row's views plus the state that links its YouTube player to the item. initialized
     * guards the one-time listener registration, currentVideoId is the id most recently requested,
     * and youtubePlayer is set once the player reports ready.
     */
    class ViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val tvTitle: TextView
        val tvDate: TextView
        val tvDescription: TextView
        val chbLike: CheckBox
        val btnComment: ImageButton
        val tvComments: TextView
        val ivPicture: ImageView
        val youtubeVideoView: YouTubePlayerView
        val ivAvatar: ImageView
        val videoView: GVideoPlayer

        var initialized: Boolean = false
        var currentVideoId: String? = null
        var youtubePlayer: YouTubePlayer? = null
        var videoUrl: String? = null


        init {
            tvTitle = v.findViewById(R.id.tvTitle)
            tvDate = v.findViewById(R.id.tvDate)
            tvDescription = v.findViewById(R.id.tvDescription)
            chbLike = v.findViewById(R.id.chbLike)
            btnComment = v.findViewById(R.id.btnComment)
            tvComments = v.findViewById(R.id.tvComments)
            ivPicture = v.findViewById(R.id.ivPicture)
            ivAvatar = v.findViewById(R.id.ivAvatar)
            youtubeVideoView = v.findViewById(R.id.youtubeVideoView)
            videoView = v.findViewById(R.id.amazonVideoView)
        }

        /**
         * Registers the onReady listener at most once per holder. When the player becomes ready,
         * it is stored and the id most recently passed to cueVideo is cued, which covers binds
         * that happened before the player was ready.
         */
        fun init(youtubeIntiated: Boolean) {
            if (!initialized && !youtubeIntiated) {
                initialized = true
                youtubeVideoView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        youtubePlayer = youTubePlayer
                        currentVideoId?.let {
                            youTubePlayer.cueVideo(it, 0f)
                        }
                    }
                })
            }
        }

        /**
         * Does nothing when the same id is requested again, so rebinding an item does not cue it
         * again. A new id is stored, and it is cued at once only if the player is already ready;
         * otherwise onReady cues it later.
         */
        fun cueVideo(videoId: String?, youtubeIntiated: Boolean) {
            if (currentVideoId != videoId) {
                currentVideoId = videoId
                videoId?.let { youtubePlayer?.run { cueVideo(it, 0f) } }
            }
        }

        /**
         * Parses the URL, resets videoView and hands it the URI, so the same call serves both a
         * first bind and a recycled holder.
         */
        fun prepareAmazonVideo(videoUrl: String?) {
            val videoUri = Uri.parse(videoUrl)
            videoView.reset()
            videoView.setVideoURI(videoUri)
        }
    }

    /**
     * A description counts as expanded whenever maxLines is greater than COLLAPSED_LINES_NUMBER,
     * and EXPANDED_LINES_NUMBER is the limit used to show it open.
     */
    companion object {
        const val COLLAPSED_LINES_NUMBER = 2
        const val EXPANDED_LINES_NUMBER = 100
    }
}
