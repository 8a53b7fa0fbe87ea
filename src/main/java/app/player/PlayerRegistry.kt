package app.player

import ralvaria.com.kolbaudiolib.player.OboePlayer

/** Every OboePlayer the program made, by sound id, and the one whose loop or song plays now. */
object PlayerRegistry {
    @JvmField
    val players = HashMap<Int, OboePlayer>()

    @JvmField
    var currentPlayer: OboePlayer? = null
}
