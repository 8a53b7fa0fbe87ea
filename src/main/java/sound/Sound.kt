/*
 * The tabla's pad sounds. The ordinal is the pad number that the screen animates (1-3 the left
 * drum's rings, 4-6 the right drum's, 7-12 the edge buttons); the id is what key actions, notes and
 * pad tracks carry. Each plays the asset sfx/<file>.wav.
 */
package sound

enum class Sound(val id: Int, val file: String) {
    NONE(0, ""),
    LEFT_1(1, "tablal1"), LEFT_2(2, "tablal2"), LEFT_3(3, "tablal3"),
    RIGHT_1(4, "tablar1"), RIGHT_2(5, "tablar2"), RIGHT_3(6, "tablar3"),
    TOP_RIGHT(7, "btr"), BOTTOM_LEFT(8, "bbl"), TOP_LEFT(9, "btl"),
    BOTTOM_RIGHT(10, "bbr"), TOP_CENTER(11, "btc"), BOTTOM_CENTER(12, "bbc");

    val asset get() = "sfx/$file.wav"

    companion object {
        /** The pad sounds, in pad order. */
        @JvmField
        val catalog: List<Sound> = values().drop(1)

        @JvmStatic
        fun fromId(id: Int): Sound? = catalog.firstOrNull { it.id == id }
    }
}
