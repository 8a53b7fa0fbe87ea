package unnamed

/** Set when the app sends the user to another app's screen (the Play subscriptions page). */
object ExternalFlags {
    var openedExternalScreen: Boolean = false
}
