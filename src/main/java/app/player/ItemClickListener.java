/*
 * Passes a click on one part of a song row to the adapter's itemClickListener, with the holder's
 * position.
 */
package app.player;

import android.util.Log;
import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
   public final SongAdapter adapter;
   public final SongViewHolder holder;
   public final int action;

   public ItemClickListener(SongAdapter adapter, SongViewHolder holder, int action) {
      this.action = action;
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      // The action only picks the log tag. 0 is the play button, 1 is the background layout and
      // any other value is the thumbnail. All three report the same click.
      switch (this.action) {
         case 0:
            Log.d("load_songs", "layoutButtonPlay: ");
            this.adapter.itemClickListener.onItemClick(this.holder.getPosition());
            return;
         case 1:
            Log.d("load_songs", "fundoLayout: ");
            this.adapter.itemClickListener.onItemClick(this.holder.getPosition());
            return;
         default:
            Log.d("load_songs", "imageThumbnail: ");
            this.adapter.itemClickListener.onItemClick(this.holder.getPosition());
            return;
      }
   }
}
