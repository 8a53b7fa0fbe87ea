/*
 * The main screen's work on its first resume, each on its own thread: 3 loads the pad sounds,
 * 4 the downloaded kits, 5 the songs on the device.
 */
package app.tabla

import app.kits.KitRepository
import app.player.PlayerController as SongPlayer
import br.com.dalvelio.tabla.MainActivity
import sound.SoundPlayer

class TablaStartupTask(private val activity: MainActivity, private val code: Int) : Runnable {
    override fun run() {
        when (code) {
            3 -> SoundPlayer.prepare()
            4 -> KitRepository.getInstance().reload()
            5 -> SongPlayer.getInstance().loadSongs(activity)
        }
    }
}
