/*
 * Plays the pad sounds and the ambient loop through the audio library: one OboePlayer a pad
 * sound, loaded from the assets by prepare(), and the loop player that the loop state loads.
 */
package sound

import android.content.ContextWrapper
import app.player.PlayerRegistry
import br.com.dalvelio.tabla.MainActivity
import ralvaria.com.kolbaudiolib.player.OboePlayer

object SoundPlayer {
    @JvmField
    var context: ContextWrapper? = null

    @JvmField
    var loopPlayer: OboePlayer? = null

    private var loopVolume = 1f

    /** Loads every pad sound not loaded yet; without an audio core nothing is loaded. */
    @JvmStatic
    fun prepare() {
        val context = context ?: return
        for (sound in Sound.catalog) {
            if (PlayerRegistry.players[sound.id]?.soundId?.let { it != -1 } == true) continue
            val player = MainActivity.createPlayer(context) ?: return
            player.loadFromAsset(sound.asset, false, false)
            PlayerRegistry.players[sound.id] = player
        }
    }

    /** Plays the sound from its start; pads that share a player restart it. */
    @JvmStatic
    fun play(sound: Sound) {
        val player = PlayerRegistry.players[sound.id] ?: return
        player.stop(0f)
        player.play()
    }

    @JvmStatic
    fun setLoopVolume(volume: Float) {
        loopVolume = volume
        loopPlayer?.setVolume(volume)
    }

    /** Loads the loop file (an asset, or a file where the path is absolute) into the loop player and starts it looping. */
    @JvmStatic
    fun playLoop(asset: String): Boolean {
        val context = context ?: return false
        val player = loopPlayer ?: MainActivity.createPlayer(context)?.also { loopPlayer = it } ?: return false
        if (asset.startsWith("/")) player.loadFromFile(asset, true) else player.loadFromAsset(asset, true, false)
        if (player.soundId == -1) return false
        PlayerRegistry.currentPlayer = player
        player.setVolume(if (loopVolume > 0f) loopVolume else 1f)
        player.play()
        return true
    }
}
