/*
 * The audio core's headset receiver: a headset plugged in or out changes the output device, so
 * the native stream is reset onto the new one.
 */
package audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ralvaria.com.kolbaudiolib.core.OboeAudioCore

class HeadsetPlugReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_HEADSET_PLUG && !isInitialStickyBroadcast) OboeAudioCore.resetStream()
    }
}
