package com.lannoren.appmakerstorenative

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.data.network.LannorenApi
import com.lannoren.appmakerstorenative.gadgets.take_away.subscriptions.editsubscription.EditSubscriptionFragment

import java.time.Duration

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import stubs.server.AppServer

/**
 * Starts the stand-in server for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
abstract class AppTest {

    lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer().start()
        // The app must point at the server before a test starts the activity, so its first
        // requests reach it.
        LannorenApi.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Launches the app and waits until it shows its first gadget. */
    fun startApp(): MainActivity {
        // setup() drives the activity through create, start and resume. The first gadget only
        // appears after the loads finish, hence the wait.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) != null }
        return activity
    }

    /** Runs the main looper until condition holds, while background requests finish. */
    fun waitFor(condition: () -> Boolean) {
        // Ten seconds of real time. Each round advances the main looper 20ms, then sleeps 20ms so
        // background threads can post their results.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // Throws IllegalStateException once the limit passes without the condition holding.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** The texts of the shown text views under view, in order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides everything beneath it, whether it is INVISIBLE or GONE.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The subscription history of the app's first screen, once its rows are shown. */
    fun subscriptionRows(activity: MainActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rvSubscriptions)
        // Waits for a bound first row, not just a count, because rows are laid out later than the
        // adapter fills.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        return list
    }

    /**
     * Throws if the row at that position is not laid out.
     */
    fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** Taps the history row at position and waits for the subscription's edit screen. */
    fun openSubscription(activity: MainActivity, position: Int): EditSubscriptionFragment {
        subscriptionRows(activity).row(position).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is EditSubscriptionFragment }
        return activity.supportFragmentManager.findFragmentById(R.id.container) as EditSubscriptionFragment
    }

    /**
     * Depth-first search; the first match in child order wins.
     */
    fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    fun <T : View> findView(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * Reads the server's live state, so it sees what the app sent. Throws if no subscription has
     * that id.
     */
    fun subscriptionOnServer(id: Int) = server.state["subscriptions"].asJsonArray.map { it.asJsonObject }.first { it["id"].asInt == id }
}
