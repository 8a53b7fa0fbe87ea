/*
 * Handles Yes in the replay dialog. It restarts the song from the beginning on the player that
 * play chose and sets replayPrompted. It then restarts the progress loop and closes the dialog.
 */
package app.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import app.record.PlaybackRequest;

public final class ReplayClickListener implements DialogInterface.OnClickListener {
   public final PlayerController player;
   public final Activity activity;
   public final PlaybackRequest request;

   public ReplayClickListener(Activity activity, PlaybackRequest request, PlayerController player) {
      this.player = player;
      this.activity = activity;
      this.request = request;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      MediaPlayer mediaPlayer = player.mediaPlayer;
      player.replayPrompted = true;
      // The native path also restarts the 500 ms end-of-playback poll. MediaPlayer keeps the
      // completion listener that play set, so its end is still reported.
      if (player.useNative && (player.repeatOne || player.repeatAll)) {
         player.nativePlayer.seekTo(0);
         player.nativePlayer.play();
         player.postCompletionCheck(this.activity, this.request);
      } else {
         mediaPlayer.seekTo(0);
         mediaPlayer.start();
      }

      player.updateProgress(true);
      dialogInterface.dismiss();
   }
}
