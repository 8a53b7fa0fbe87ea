package screens

/** Told when the loading screen ends. */
interface LoadingScreenListener {
    fun onLoadingScreenDone()
}
