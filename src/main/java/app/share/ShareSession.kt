package app.share

/** A share of a recording in progress (the app is paused while the share sheet shows). */
object ShareSession {
    @JvmField var inProgress = false
    @JvmField var pendingCount = 0
}
