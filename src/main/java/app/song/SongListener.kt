package app.song

/** A screen that a song's playback reports to (the main screen). */
interface SongListener
