package playlist

/**
 * The lessons' playlists, a lesson being in the one its genre names. [playLists] lists those the
 * catalogue offers (none until one is set) and [currPlayList] the one whose lessons are listed.
 */
enum class PlayList {
    AXE, SHIELD, WINDSHIELD;

    companion object {
        @JvmStatic var playLists: List<PlayList>? = null
        @JvmStatic var currPlayList: PlayList? = null
    }
}
