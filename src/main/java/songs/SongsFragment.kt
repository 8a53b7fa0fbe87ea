package songs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.PlayerController
import app.player.Song
import app.player.SongAdapter
import com.ralvaria.kolb_general.R

/** The play menu's page of the device's songs (PlayerController's list, by artist). */
open class SongsFragment : Fragment(), SongAdapter.OnItemClickListener {
    private var songs: List<Song> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record_list, container, false)
        view.findViewById<View>(R.id.genreFilter).visibility = View.GONE
        val player = PlayerController.getInstance()
        // The main screen loads the songs at its start when it may read them; else the first page does.
        if (!player.loaded) {
            player.loadSongs(requireContext())
        }
        songs = shown(player.songs.orEmpty())
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SongAdapter(songs.map { it.title }, songs.map { it.artist }, this)
        return view
    }

    open fun shown(all: List<Song>): List<Song> = all

    override fun onItemClick(position: Int) {
        val song = songs[position]
        // Result code 1000 carries the song. Each step is skipped if the fragment has
        // no activity.
        activity?.setResult(1000, Intent().putExtra("RESULT_PLAY_SONG_EXTRA", song))
        activity?.finish()
    }
}
