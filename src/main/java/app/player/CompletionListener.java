/*
 * Handles MediaPlayer reaching the end of a song. It resets the controller's completionState to 0.
 * Unless the request was cancelled, it then posts the replay prompt.
 */
package app.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.record.PlaybackRequest;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final PlayerController player;
   public final PlaybackRequest request;
   public final Activity activity;

   public CompletionListener(Activity activity, PlaybackRequest request, PlayerController player) {
      this.player = player;
      this.request = request;
      this.activity = activity;
   }

   @Override
   public final void onCompletion(MediaPlayer mp) {
      player.completionState = 0;
      if (request.cancelled) {
         return;
      }
      // This is posted to the main looper because action 1 of PlaybackFinishRunnable builds and
      // shows a dialog.
      new Handler(Looper.getMainLooper()).post(new PlaybackFinishRunnable(player, this.activity, request, 1));
   }
}
