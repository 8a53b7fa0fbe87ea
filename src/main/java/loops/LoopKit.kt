package loops

/** A loop the main screen plays under the pads: its tempo, id, anacrusis, name and the file it plays. */
class LoopKit(val bpm: Int, val id: Int, val anacruse: Int, val name: String, val file: String)
