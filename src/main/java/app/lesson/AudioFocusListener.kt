package app.lesson

import android.media.AudioManager
import android.util.Log

/** The main screen's audio focus: it asks for focus that lets other apps duck, and only logs changes. */
class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d("AudioFocus", "focus change $focusChange")
    }
}
