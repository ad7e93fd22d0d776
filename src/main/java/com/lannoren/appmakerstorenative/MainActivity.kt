/*
 * onCreate sets the layout and starts loadAppContent. That method makes two blocking calls on a
 * background coroutine, then switches to the UI thread. There it stores the user in RealmUser and
 * the content in AppContentSettings, fills the gadgets field, and rebuilds the menu. The menu and
 * item selection both read the same gadgets list, matching items to gadgets by index. openGadget
 * turns a gadget's type into its fragment, clears the back stack and swaps the fragment into
 * R.id.container.
 */
package com.lannoren.appmakerstorenative

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.fragment.app.FragmentManager

import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.dogpal.NewsfeedFeedFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.order_history.TakeAwayOrderHistoryFragment
import com.lannoren.appmakerstorenative.utils.AppContentSettings
import com.lannoren.appmakerstorenative.utils.log
import com.lannoren.appmakerstorenative.view.ActionBarUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Loads the app content and the signed-in end user, lists the gadgets in the action bar's menu
 * and opens the first one.
 */
class MainActivity : BaseAppActivity() {

    /**
     * This list is empty until the loaded content arrives on the UI thread, so any menu built
     * before then has no gadget items.
     */
    private var gadgets: List<RealmGadget> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        loadAppContent()
    }

    // LannorenApi blocks, so both requests run off the main thread.
    private fun loadAppContent() {
        GlobalScope.launch {
            try {
                val api = AMSApplication.app.apiComponent.lannorenApi
                val appContent = api.getAppContent(null, null)
                // The two requests run one after the other. If either one throws, nothing is
                // applied to the screen and the exception is only logged.
                val user = api.getLoginUserItem()
                // All shared state, the menu and the fragments are changed only on the UI thread.
                runOnUiThread {
                    RealmUser.setUser(user)
                    AppContentSettings.instance.appContent = appContent
                    gadgets = appContent.gadgets
                    // The menu is rebuilt only after gadgets is assigned, so onCreateOptionsMenu
                    // sees the new list.
                    invalidateOptionsMenu()
                    // The first gadget opens only when the container is empty, so a fragment
                    // already there, such as one restored after the activity is recreated, is
                    // kept.
                    if (supportFragmentManager.findFragmentById(R.id.container) == null) {
                        gadgets.firstOrNull()?.let { openGadget(it) }
                    }
                }
            } catch (ex: Exception) {
                log(ex, "MAIN")
            }
        }
    }

    // Each gadget's menu item id is its position in the list.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        gadgets.forEachIndexed { index, gadget -> menu.add(Menu.NONE, index, index, gadget.title) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An id with no gadget at that index, such as a system menu item, falls through to the
        // default handling.
        val gadget = gadgets.getOrNull(item.itemId) ?: return super.onOptionsItemSelected(item)
        openGadget(gadget)
        return true
    }

    private fun openGadget(gadget: RealmGadget) {
        // A type other than take-away or Dog Pal returns early, so the title, the back stack and
        // the container stay as they were.
        val fragment = when (gadget.type) {
            RealmGadget.TYPE_TAKE_AWAY -> TakeAwayOrderHistoryFragment.newInstance(gadget.id)
            RealmGadget.TYPE_DOG_PAL -> NewsfeedFeedFragment.newInstance(gadget.id)
            else -> return
        }
        ActionBarUtils.setTitle(this, gadget.title ?: "")
        // A gadget starts afresh: the screens opened inside the previous one are dropped.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
