/*
 * Opens the video screen with TITLE and VIDEO extras and idles its main looper so posted setup
 * runs, then checks the toolbar title, the text in the player view's first child, and that the
 * toolbar's navigation button finishes the activity.
 */
package com.ralvaria.kolb_general.youtube

import android.content.Intent
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.ralvaria.kolb_general.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lesson-video screen opened with a lesson's title and video id, as the main screen's video button does. */
@RunWith(RobolectricTestRunner::class)
class YoutubeActivityTest {
    private fun open(): YoutubeActivity {
        val intent = Intent().putExtra("TITLE", "Teentaal lesson").putExtra("VIDEO", "aBc123xYz")
        val screen = Robolectric.buildActivity(YoutubeActivity::class.java, intent).setup().get()
        // Runs work the screen posted during setup, such as starting the video, before anything is
        // read.
        shadowOf(screen.mainLooper).idle()
        return screen
    }

    @Test
    fun showsTheTitleAndPlaysTheVideo() {
        val screen = open()
        assertEquals("Teentaal lesson", screen.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val player = screen.findViewById<YouTubePlayerView>(R.id.youtube_view)
        // The test expects the player view's first child to be a TextView naming the video id it
        // was given.
        assertEquals("Playing aBc123xYz", (player.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun theBackArrowFinishes() {
        val screen = open()
        // The navigation icon must be the toolbar's only ImageButton; single() fails on none or
        // several.
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(screen.isFinishing)
    }
}
