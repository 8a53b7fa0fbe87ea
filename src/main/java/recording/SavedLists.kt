package recording

/** The lists the play menu takes at its start; null until something saves one. */
class SavedLists private constructor() {
    var primaryItems: ArrayList<*>? = null
    var secondaryItems: ArrayList<*>? = null

    companion object {
        private val instance = SavedLists()

        @JvmStatic
        fun getInstance(): SavedLists = instance
    }
}
