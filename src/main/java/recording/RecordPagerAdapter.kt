package recording

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.gms.common.util.ArrayUtils
import com.ralvaria.kolb_general.records.RecordActivity
import songs.SongSelectionFragment
import songs.SongsFragment

/**
 * The play menu's pages, one per tab: the activity adds a tab for each code present in fixed code
 * order (0 rhythms, 1 grooves, 2 loops, 3 my songs, 4 mp3), and page n is the n-th code present.
 */
class RecordPagerAdapter(val activity: RecordActivity, fm: FragmentManager, private val pages: Int) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val codes = (0..4).filter { ArrayUtils.contains(activity.tabs, it) }

    override fun getCount(): Int = pages

    override fun getItem(position: Int): Fragment = when (val code = codes[position]) {
        3 -> SongsFragment()
        4 -> SongSelectionFragment()
        else -> LoopsFragment.newInstance(LoopsFragment.CATEGORIES[code])
    }
}
