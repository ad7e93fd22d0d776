/*
 * Posts come from a LivePagedListBuilder over NewsfeedDataSource, which requests pages of PER_PAGE
 * from LannorenApi, either all posts or the end user's own depending on myFeed. Toggling the menu
 * item flips myFeed and calls showFeed, which builds a new adapter and a new paged list and stops
 * observing the old one. Like, comment and edit taps from the adapter send a request in the
 * background. Once the request returns, the same NewsfeedItem object is changed on the UI thread
 * and its row is redrawn, without reloading the pages.
 */
package com.lannoren.appmakerstorenative.gadgets.dogpal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.AMSApplication
import com.lannoren.appmakerstorenative.BaseAppFragment
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.gadgets.dogpal.model.NewsfeedItem
import com.lannoren.appmakerstorenative.utils.log
import com.google.gson.JsonObject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.alert
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.negativeButton
import org.jetbrains.anko.positiveButton

/**
 * The Dog Pal gadget's posts, page after page: all of them, or the end user's own, which can be
 * edited.
 */
class NewsfeedFeedFragment : BaseAppFragment() {

    companion object {
        /**
         * This size is used both for each page request and for the paged list config, including
         * the first load.
         */
        const val PER_PAGE = 5
        private const val MY_POSTS_ITEM_ID = 1000
        private const val TAG = "NEWSFEED"

        fun newInstance(gadgetId: Long) = NewsfeedFeedFragment().apply {
            arguments = bundleOf("gadget_id" to gadgetId)
        }
    }

    /**
     * Returns 0 when the fragment was made without newInstance's argument.
     */
    private val gadgetId: Long
        get() = arguments?.getLong("gadget_id") ?: 0L

    /**
     * False shows all posts and true shows the end user's own. The menu item flips it, and
     * showFeed reads it.
     */
    private var myFeed = false
    /**
     * Kept so the next showFeed can stop observing this list before replacing it.
     */
    private var posts: LiveData<PagedList<NewsfeedItem>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_gadget_newsfeed_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFeed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item's title names the feed that tapping it will switch to, not the one currently
        // shown.
        menu.add(Menu.NONE, MY_POSTS_ITEM_ID, Menu.NONE, if (myFeed) R.string.newsfeed_all_posts else R.string.newsfeed_my_posts)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != MY_POSTS_ITEM_ID) return super.onOptionsItemSelected(item)
        myFeed = !myFeed
        // Rebuilds the menu so the item's title follows the new value of myFeed.
        activity?.invalidateOptionsMenu()
        showFeed()
        return true
    }

    private fun showFeed() {
        // Each call makes a new adapter, so the edit callback exists only on the own-posts feed,
        // and no rows carry over from the previous feed.
        val adapter = NewsfeedFeedAdapter(requireContext(), viewLifecycleOwner.lifecycle, myFeed)
        adapter.likeUnit = { item -> toggleLike(adapter, item) }
        adapter.commentUnit = { item -> addComment(adapter, item) }
        if (myFeed) {
            adapter.editUnit = { item -> editPost(adapter, item) }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvNewsfeed)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        val config = PagedList.Config.Builder()
                .setPageSize(PER_PAGE)
                .setInitialLoadSizeHint(PER_PAGE)
                .setEnablePlaceholders(false)
                .build()
        // Copied into a local so every DataSource the factory creates later keeps the feed chosen
        // now, even if myFeed flips afterwards.
        val feed = myFeed
        // Removes the old observer so the previous list stops feeding its adapter.
        posts?.removeObservers(viewLifecycleOwner)
        posts = LivePagedListBuilder(object : DataSource.Factory<Int, NewsfeedItem>() {
            override fun create(): DataSource<Int, NewsfeedItem> = NewsfeedDataSource(gadgetId, feed)
        }, config).build().apply {
            // Each PagedList the LiveData emits while the view is alive is handed to the current
            // adapter.
            observe(viewLifecycleOwner) { adapter.submitList(it) }
        }
    }

    private fun toggleLike(adapter: NewsfeedFeedAdapter, item: NewsfeedItem) = background {
        // The answer holds the post with its likes after the toggle. Only those likes are copied
        // into the shown item.
        val updated = api().toggleNewsfeedPostLike(gadgetId, postBody(item))
        activity?.runOnUiThread {
            // A null post in the answer leaves the item with no likes.
            item.likes = updated.post?.likes.orEmpty()
            refresh(adapter, item)
        }
    }

    private fun addComment(adapter: NewsfeedFeedAdapter, item: NewsfeedItem) =
            askText(R.string.newsfeed_add_comment, "") { text ->
                background {
                    val comment = api().createNewsfeedPostComment(gadgetId,
                            postBody(item).apply { addProperty("description", text) })
                    activity?.runOnUiThread {
                        // The new comment is appended by building a new list, rather than changing
                        // the old list object.
                        item.comments = item.comments + comment
                        adapter.onItemCommentsUpdated(item)
                    }
                }
            }

    private fun editPost(adapter: NewsfeedFeedAdapter, item: NewsfeedItem) =
            askText(R.string.newsfeed_edit_post, item.description ?: "") { text ->
                background {
                    // The answer is not read. The shown text becomes the text that was sent, once
                    // the request returns without an exception.
                    api().updateNewsfeedPost(gadgetId, postBody(item).apply { addProperty("description", text) })
                    activity?.runOnUiThread {
                        item.description = text
                        refresh(adapter, item)
                    }
                }
            }

    private fun askText(titleResource: Int, initialText: String, send: (String) -> Unit) {
        var input: EditText? = null
        requireContext().alert {
            title = getString(titleResource)
            customView {
                // Kept in input so the send button can read what was typed.
                input = editText { setText(initialText) }
            }
            // Only the positive button calls send; cancel just closes the dialog.
            positiveButton(getString(R.string.newsfeed_send)) { send(input?.text.toString()) }
            negativeButton(android.R.string.cancel) { it.dismiss() }
        }.show()
    }

    private fun refresh(adapter: NewsfeedFeedAdapter, item: NewsfeedItem) {
        // indexOf uses equals, which NewsfeedItem does not override, so only the very same object
        // matches. If it is not in the current list, nothing is redrawn.
        val position = adapter.currentList?.indexOf(item) ?: -1
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    /**
     * Every request body starts with the post's id under post_id. The comment and edit requests
     * add description to it.
     */
    private fun postBody(item: NewsfeedItem) = JsonObject().apply { addProperty("post_id", item.id) }

    // LannorenApi blocks, so its calls run off the main thread.
    private fun background(request: () -> Unit) {
        // An exception in the request or in its follow-up is logged and dropped, and the screen is
        // not told.
        GlobalScope.launch {
            try {
                request()
            } catch (ex: Exception) {
                log(ex, TAG)
            }
        }
    }

    private fun api() = AMSApplication.app.apiComponent.lannorenApi

    /**
     * Pages of posts numbered from 1, PER_PAGE posts each; an empty page ends the feed.
     */
    private class NewsfeedDataSource(
            private val gadgetId: Long,
            private val myFeed: Boolean
    ) : PageKeyedDataSource<Int, NewsfeedItem>() {

        /**
         * A failed request is logged and treated as an empty page, which ends the feed at that
         * point.
         */
        private fun load(page: Int): List<NewsfeedItem> = try {
            val api = AMSApplication.app.apiComponent.lannorenApi
            if (myFeed) api.getMyNewsfeedItems(gadgetId, page, PER_PAGE) else api.getNewsfeedItems(gadgetId, page, PER_PAGE)
        } catch (ex: Exception) {
            log(ex, TAG)
            emptyList()
        }

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, NewsfeedItem>) {
            val items = load(1)
            // Starts at page 1. The next key is 2 unless page 1 is empty, and the previous key is
            // null because no earlier page exists.
            callback.onResult(items, null, if (items.isEmpty()) null else 2)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, NewsfeedItem>) {
            val items = load(params.key)
            // For example, key 3 with posts gives next key 4, while an empty page gives null and
            // loading stops.
            callback.onResult(items, if (items.isEmpty()) null else params.key + 1)
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, NewsfeedItem>) {
            // Pages only grow forward from page 1, so there is never a page before.
            callback.onResult(emptyList(), null)
        }
    }
}
