package com.lannoren.appmakerstorenative.gadgets.video_player

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that can keep its video when it leaves the window, and be reset before a new one.
 */
class GVideoPlayer(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    /**
     * True by default, so a detached player stops unless a caller turns this off.
     */
    private var releaseOnDetachFromWindow = true

    /**
     * Pass false to keep the video when the view is detached from its window.
     */
    fun setReleaseOnDetachFromWindow(release: Boolean) {
        releaseOnDetachFromWindow = release
    }

    /**
     * Stops and drops the current video.
     */
    fun reset() {
        stopPlayback()
    }

    override fun onDetachedFromWindow() {
        if (releaseOnDetachFromWindow) {
            stopPlayback()
        }
        super.onDetachedFromWindow()
    }
}
