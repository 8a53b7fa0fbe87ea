package app.player;

/**
 * The screen a PlayerController reports to; the main screen (TablaActivityBase) is the one the
 * player casts it to.
 */
public interface PlayerListener {
}
