package songs

import app.player.Song

/** The play menu's mp3 page: the device's songs that are MP3 files. */
class SongSelectionFragment : SongsFragment() {
    override fun shown(all: List<Song>): List<Song> = all.filter { it.path?.endsWith(".mp3", true) == true }
}
