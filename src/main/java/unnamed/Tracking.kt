package unnamed

/** The screen a purchase was started from (FROM_PAYWALL_ACTIVITY, FROM_PREMIUM_RECOVERY). */
object Tracking {
    var source: String = ""
}
