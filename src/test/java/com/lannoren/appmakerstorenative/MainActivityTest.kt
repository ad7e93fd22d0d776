/*
 * Checks that the options menu lists the server's gadgets by title in their order, and that the
 * first gadget's screen opens with its title in the action bar, then prints the screen and saves
 * it as a PNG.
 */
package com.lannoren.appmakerstorenative

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView

import com.lannoren.appmakerstorenative.gadgets.take_away.order_history.TakeAwayOrderHistoryFragment

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The start; also the README's start command: it prints what the first screen shows and saves a
 * screenshot to target/screenshots/start.png.
 */
class MainActivityTest : AppTest() {

    @Test
    fun startListsTheServersGadgetsAndOpensTheFirst() {
        val activity = startApp()
        val list = activity.findViewById<RecyclerView>(R.id.rvSubscriptions)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        // A bare MenuBuilder lets the menu be built and read without showing it.
        val menu = MenuBuilder(activity).also { activity.onCreateOptionsMenu(it) }
        val menuTitles = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        val gadgetTitles = server.state["app"].asJsonObject["gadgets"].asJsonArray.map { it.asJsonObject["title"].asString }
        assertEquals(gadgetTitles, menuTitles)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is TakeAwayOrderHistoryFragment)
        assertEquals(gadgetTitles[0], activity.supportActionBar?.title)

        val screen = activity.window.decorView
        println("Title: ${activity.supportActionBar?.title}")
        println("Menu: $menuTitles")
        println("Screen:\n  " + texts(screen).filter { it.isNotBlank() }.joinToString("\n  "))
        // Draws the decor view into an ARGB bitmap of the same size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // Creates the screenshots folder first, since opening the output stream fails without it.
        val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
