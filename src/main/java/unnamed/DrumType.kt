package unnamed

import br.com.dalvelio.tabla.R
import sound.Sound

/**
 * The sequencer's drums: the rings of the left (bayan) and right (dayan) drum, rim to centre, and
 * the edge sounds. Each is the main screen's pad of the same place (ObjetosSolo: fill top right,
 * chimes bottom left, gong top left, gungru bottom right, crash top centre, bell bottom centre).
 */
enum class DrumType(val pad: Sound, val icon: Int) {
    KINNAR_L(Sound.LEFT_1, R.drawable.sequencer_left),
    MAIDAN_L(Sound.LEFT_2, R.drawable.sequencer_left),
    SYAHI_L(Sound.LEFT_3, R.drawable.sequencer_left),
    KINNAR_R(Sound.RIGHT_1, R.drawable.sequencer_right),
    MAIDAN_R(Sound.RIGHT_2, R.drawable.sequencer_right),
    SYAHI_R(Sound.RIGHT_3, R.drawable.sequencer_right),
    FILL(Sound.TOP_RIGHT, R.drawable.sequencer_extra),
    CHIMES(Sound.BOTTOM_LEFT, R.drawable.sequencer_extra),
    GONG(Sound.TOP_LEFT, R.drawable.sequencer_extra),
    GUNGRU(Sound.BOTTOM_RIGHT, R.drawable.sequencer_extra),
    CRASH(Sound.TOP_CENTER, R.drawable.sequencer_extra),
    BELL(Sound.BOTTOM_CENTER, R.drawable.sequencer_extra)
}
