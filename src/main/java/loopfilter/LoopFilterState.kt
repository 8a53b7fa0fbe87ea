package loopfilter

/** The genres the loop pages offer as their filter, in rank order ("new" first); empty: no filter. */
object LoopFilterState {
    var loopGenreFilter: List<String?> = emptyList()
}
