package app.record;

import android.app.Activity;
import android.content.DialogInterface;

import app.lesson.TablaActivityBase;
import app.player.PlayerController;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
   public final PlayerController player;
   public final Activity activity;
   public final int kind;

   public DialogDismissListener(PlayerController player, Activity activity, int kind) {
      this.player = player;
      this.activity = activity;
      this.kind = kind;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      // Without a replay the song is over: playback is stopped and the screen leaves song mode
      if (!this.player.replayPrompted) {
         this.player.stopPlayback((TablaActivityBase) this.activity);
      }
   }
}
