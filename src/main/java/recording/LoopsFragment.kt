package recording

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.Song
import app.player.SongAdapter
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import loopfilter.LoopFilterState

/**
 * A page of the loop catalogue: the loops of one category (rhythm, groove or loop). When the play
 * menu ranked the genres (LoopFilterState), a filter offers them: "new" lists the newest loops
 * first, a genre lists its loops. A picked loop goes back to the main screen as a song.
 */
class LoopsFragment : Fragment(), SongAdapter.OnItemClickListener {
    private var loops: List<LoopDTO> = emptyList()

    companion object {
        /** The catalogue category of tab codes 0 (rhythms), 1 (grooves) and 2 (loops). */
        val CATEGORIES = arrayOf("rhythm", "groove", "loop")

        fun newInstance(category: String) = LoopsFragment().apply { arguments = Bundle().apply { putString("category", category) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record_list, container, false)
        val category = requireArguments().getString("category")
        val catalogue = LoopLibrary.getInstance().loopsDto?.loops.orEmpty().filter { it.category == category }
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        val filter = view.findViewById<Spinner>(R.id.genreFilter)
        val genres = LoopFilterState.loopGenreFilter
        if (genres.isEmpty()) {
            filter.visibility = View.GONE
            show(list, catalogue, null)
        } else {
            filter.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, genres)
            filter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) =
                    show(list, catalogue, genres[position])

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        return view
    }

    private fun show(list: RecyclerView, catalogue: List<LoopDTO>, genre: String?) {
        loops = when (genre) {
            null -> catalogue
            "new" -> catalogue.sortedByDescending { it.date }
            else -> catalogue.filter { it.genre == genre }
        }
        list.adapter = SongAdapter(loops.map { it.name }, loops.map { getString(R.string.loop_line, it.genre, it.bpm) }, this)
    }

    override fun onItemClick(position: Int) {
        val loop = loops[position]
        val song = Song(loop.id.toLong(), 0L, requireContext(), loop.name, loop.genre, loop.url_file)
        requireActivity().setResult(1000, Intent().putExtra("RESULT_PLAY_SONG_EXTRA", song))
        requireActivity().finish()
    }
}
