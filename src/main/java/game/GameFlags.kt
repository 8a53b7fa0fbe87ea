package game

/** Flags of the running game: `waiting` while the session waits for the player's next tap. */
class GameFlags private constructor() {
    @JvmField
    var waiting = false

    companion object {
        private val instance = GameFlags()

        @JvmStatic
        fun getInstance() = instance
    }
}
