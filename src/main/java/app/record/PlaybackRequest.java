package app.record;

/**
 * One start of playback; a cancelled request ends without the replay prompt.
 */
public final class PlaybackRequest {
   public boolean cancelled;
}
