package board

import sprites.SpriteNode

/** A pad as the main screen animates it: its sprite and the id of the sound it plays. */
class PadTrack(val sprite: SpriteNode, val soundId: Int)
