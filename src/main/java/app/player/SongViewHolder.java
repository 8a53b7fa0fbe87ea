/*
 * Row view holder for the song list. It keeps a reference to a SongAdapter alongside its view.
 */
package app.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SongViewHolder extends RecyclerView.ViewHolder {
   public final SongAdapter adapter;

   public SongViewHolder(SongAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
   }
}
