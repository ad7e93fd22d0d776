/*
 * Exercises the news feed gadget: each test opens it from the options menu, waits for its first
 * row, then acts on rows and checks both the row texts and the posts in the server state. Likes,
 * comments and description edits go to the server and back into the row; other tests cover paging,
 * the own-feed switch, collapsible descriptions and a YouTube player cued once its web bridge
 * reports ready.
 */
package com.lannoren.appmakerstorenative

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.gadgets.dogpal.NewsfeedFeedAdapter
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class NewsfeedTest : AppTest() {

    /**
     * Set by openNewsfeed, so each test must call it before using activity.
     */
    private lateinit var activity: MainActivity

    // Opens the Dog Pal gadget from the menu (its item id is its position among the gadgets).
    private fun openNewsfeed(): RecyclerView {
        activity = startApp()
        shadowOf(activity).clickMenuItem(2)
        // Waits until row 0 is bound, not just until the list exists.
        waitFor { activity.findViewById<RecyclerView>(R.id.rvNewsfeed)?.findViewHolderForAdapterPosition(0) != null }
        return activity.findViewById(R.id.rvNewsfeed)
    }

    /**
     * Throws if the server holds no post with that id.
     */
    private fun post(id: Int) = server.state["posts"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == id }

    private fun RecyclerView.text(position: Int, viewId: Int) = row(position).findViewById<TextView>(viewId).text.toString()

    /**
     * Fills the text field of the latest alert and presses its positive button.
     */
    private fun answer(text: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        findView(dialog.window!!.decorView, EditText::class.java)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun postsLoadPageAfterPage() {
        val list = openNewsfeed()
        waitFor { list.adapter?.itemCount == 7 }

        // Row 0 is post 7, as the like test checks on the server.
        assertEquals("Rainy day inside", list.text(0, R.id.tvDescription))
        assertEquals("Posted on 06:53 30/11/26", list.text(0, R.id.tvDate))
        assertEquals("Ola Hansen", list.text(0, R.id.tvTitle))
    }

    @Test
    fun likeTogglesOnServerAndRow() {
        val list = openNewsfeed()

        list.row(0).findViewById<CheckBox>(R.id.chbLike).performClick()
        // After the first tap the row shows one like and the server holds exactly one like on post
        // 7.
        waitFor { list.text(0, R.id.chbLike) == "1 likes" }
        assertEquals(true, list.row(0).findViewById<CheckBox>(R.id.chbLike).isChecked)
        assertEquals(7, post(7)["likes"].asJsonArray.single().asJsonObject["user_id"].asInt)

        // A second tap removes the like again, on the row and on the server.
        list.row(0).findViewById<CheckBox>(R.id.chbLike).performClick()
        waitFor { list.text(0, R.id.chbLike) == "0 likes" }
        assertEquals(false, list.row(0).findViewById<CheckBox>(R.id.chbLike).isChecked)
        assertEquals(0, post(7)["likes"].asJsonArray.size())
    }

    @Test
    fun commentsShowTheirOwnTimeAndANewOneIsAdded() {
        val list = openNewsfeed()
        list.scrollToPosition(5)
        waitFor { list.findViewHolderForAdapterPosition(5) != null }
        // Each comment line is the author, its own time as HH:mm, dd MMMM yyyy, and its text,
        // joined by line breaks.
        assertEquals("Kari Nordmann (02:16, 30 November 2026): Lovely coast\nOla Hansen (02:33, 30 November 2026): Thanks both",
                list.text(5, R.id.tvComments))

        list.scrollToPosition(1)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Row 1 is post 6, which starts without comments.
        list.row(1).findViewById<View>(R.id.btnComment).performClick()
        answer("Good dog")

        waitFor { post(6)["comments"].asJsonArray.size() == 1 && list.text(1, R.id.tvComments).endsWith("Good dog") }
        // The expected time comes from the created_at seconds stored on the server, formatted in
        // the default locale.
        val time = SimpleDateFormat("HH:mm, dd MMMM yyyy", Locale.getDefault())
                .format(Date(post(6)["comments"].asJsonArray[0].asJsonObject["created_at"].asLong * 1000))
        assertEquals("Kari Nordmann ($time): Good dog", list.text(1, R.id.tvComments))
    }

    @Test
    fun ownFeedListsTheEndUsersPostsAndEditsReachTheServer() {
        openNewsfeed()
        // Menu item 1000 switches the feed to the end user's own posts.
        shadowOf(activity).clickMenuItem(1000)
        // Waits for the adapter's own-feed flag before counting rows, so the old list is not
        // counted.
        waitFor { (activity.findViewById<RecyclerView>(R.id.rvNewsfeed).adapter as NewsfeedFeedAdapter).myFeed }
        val list = activity.findViewById<RecyclerView>(R.id.rvNewsfeed)
        waitFor { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("New collar", "Morning walk with Bella"), (0..1).map { list.text(it, R.id.tvDescription) })

        // Tapping an own post opens an edit dialog for its description.
        list.row(0).performClick()
        answer("New red collar")

        waitFor { post(5)["description"].asString == "New red collar" && list.text(0, R.id.tvDescription) == "New red collar" }
    }

    @Test
    fun aYouTubePostOutsideTheFirstRowCuesItsVideoOnceThePlayerIsReady() {
        val list = openNewsfeed()
        list.scrollToPosition(4)
        waitFor { list.findViewHolderForAdapterPosition(4) != null }
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Reports the active network as available to every registered callback.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        val player = list.row(4).findViewById<View>(R.id.youtubeVideoView)
        // Polls until the player has put a WebView inside it.
        waitFor { findView(player, WebView::class.java) != null }
        val web = findView(player, WebView::class.java)!!

        (shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).run {
            sendYouTubeIFrameAPIReady()
            sendReady()
        }
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // The row's video must be cued, not loaded, at position 0.0 once the ready calls are made.
        assertEquals("javascript:cueVideo('Zm9vYmFyMTI',0.0)", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun longDescriptionCollapsesAndExpandsOnTap() {
        val list = openNewsfeed()
        list.scrollToPosition(5)
        // Waits for the description to be collapsed to two lines before tapping it.
        waitFor { list.findViewHolderForAdapterPosition(5)?.itemView?.findViewById<TextView>(R.id.tvDescription)?.maxLines == 2 }
        val description = list.row(5).findViewById<TextView>(R.id.tvDescription)

        description.performClick()
        // Each tap toggles the maximum line count between the adapter's two constants.
        assertEquals(NewsfeedFeedAdapter.EXPANDED_LINES_NUMBER, description.maxLines)
        description.performClick()
        assertEquals(NewsfeedFeedAdapter.COLLAPSED_LINES_NUMBER, description.maxLines)
    }
}
