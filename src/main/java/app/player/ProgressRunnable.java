/*
 * Runs a deferred PlayerController step chosen by action. Actions 0 and 1 continue the progress
 * loop, 0 for the native player and 1 for MediaPlayer.
 */
package app.player;

import app.lesson.TablaActivityBase;

public final class ProgressRunnable implements Runnable {
   public final int action;
   public final PlayerController player;

   public ProgressRunnable(PlayerController player, int action) {
      this.action = action;
      this.player = player;
   }

   @Override
   public final void run() {
      switch (this.action) {
         case 0:
            this.player.updateProgress(true);
            return;
         case 1:
            this.player.updateProgress(true);
            return;
         // Any other action asks the listener screen to apply its audio routing, as play does
         // after it starts a song.
         default:
            ((TablaActivityBase) this.player.listener).applyAudioRouting();
            return;
      }
   }
}
