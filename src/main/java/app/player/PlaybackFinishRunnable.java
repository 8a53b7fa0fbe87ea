/*
 * Runs one of the two steps that follow the end of playback, chosen by action. Action 0 is the
 * native-player poll that PlayerController.postCompletionCheck schedules 500 ms ahead. Each run
 * either schedules the next check or, once playback has ended, stops the player, resets
 * completionState and posts action 1. Any other action builds the replay dialog. Its Yes button
 * replays through ReplayClickListener, and its dismissal goes to DialogDismissListener with the
 * player and activity.
 */
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.dialog.DialogButtonListener;
import app.record.DialogDismissListener;
import app.record.PlaybackRequest;
import app.util.DialogUtils;

import br.com.dalvelio.tabla.R;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

public final class PlaybackFinishRunnable implements Runnable {
   public final int action;
   public final PlayerController player;
   public final Activity activity;
   public final PlaybackRequest request;

   public PlaybackFinishRunnable(PlayerController player, Activity activity, PlaybackRequest request, int action) {
      this.action = action;
      this.player = player;
      this.activity = activity;
      this.request = request;
   }

   @Override
   public final void run() {
      switch (this.action) {
         case 0: {
            // Native playback check: once it has ended, stop it and offer a replay; otherwise check again later
            Log.e("xxxyyy", "handlePlayerNDKFinish");
            boolean playing = player.nativePlayer.isPlaying();
            // Both conditions must hold to end the poll. If the player is still playing, or
            // stopped is true, the check is scheduled again.
            if (!playing && !player.stopped) {
               OboePlayer nativePlayer = player.nativePlayer;
               // stop is called only while soundId is not -1
               if (nativePlayer.getSoundId() != -1) {
                  nativePlayer.stop(0.0F);
               }
               // completionState returns to 0 here, just as CompletionListener does on the
               // MediaPlayer path.
               player.completionState = 0;
               // A cancelled request ends the poll with no prompt and no further check.
               if (!request.cancelled) {
                  new Handler(Looper.getMainLooper()).post(new PlaybackFinishRunnable(player, activity, request, 1));
               }
            } else {
               // The next check goes 500 ms later on the controller's shared delayHandler, whose
               // pending checks stopPlayback removes.
               player.postCompletionCheck(activity, request);
            }
            return;
         }
         default: {
            // Ask whether the recording should be played again
            String message = activity.getResources().getString(R.string.record_play_again);
            String yes = activity.getResources().getString(R.string.dialog_yes);
            String no = activity.getResources().getString(R.string.dialog_no);
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
            dialog.setTitle(R.string.app_name);
            dialog.setMessage(message);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setCanceledOnTouchOutside(false);
            // Only ReplayClickListener sets this back to true, so after the dialog it records
            // whether Yes was pressed.
            player.replayPrompted = false;
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, new ReplayClickListener(activity, this.request, player));
            // The No button uses DialogButtonListener with code 4. The dismiss listener below gets
            // the player, the activity and code 1.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, no, new DialogButtonListener(4));
            dialog.setOnDismissListener(new DialogDismissListener(player, activity, 1));
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is not shown for a finishing activity, because Android may refuse to add
            // a window for an activity that is closing.
            if (!activity.isFinishing()) {
               DialogUtils.show(dialog, activity);
            }
            return;
         }
      }
   }
}
