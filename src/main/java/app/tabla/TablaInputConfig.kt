/*
 * The main screen's input actions and their keys: 0 menu, 1 play menu, 2 record, 3 premium prompt,
 * 11 next loop, and one a pad, whose id carries the pad's sound id in its leading digits (pad 5 is
 * 500, pad 12 is 1200).
 */
package app.tabla

import android.view.KeyEvent

class TablaInputConfig(val actions: List<Triple<String, Long, List<Int>>>) {
    companion object {
        private val padKeys = intArrayOf(
            KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K,
            KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_SLASH,
            KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_B,
        )

        @JvmField
        val defaults = TablaInputConfig(
            listOf(
                Triple("menu", 0L, listOf(KeyEvent.KEYCODE_ESCAPE)),
                Triple("play_menu", 1L, listOf(KeyEvent.KEYCODE_P)),
                Triple("record", 2L, listOf(KeyEvent.KEYCODE_R)),
                Triple("premium", 3L, listOf(KeyEvent.KEYCODE_F1)),
                Triple("next_loop", 11L, listOf(KeyEvent.KEYCODE_N)),
            ) + padKeys.mapIndexed { i, key -> Triple("pad_${i + 1}", (i + 1) * 100L, listOf(key)) }
        )
    }
}
