/*
 * Binds two parallel string lists to item_song rows and passes taps to one listener. The row count
 * follows titles alone, so subtitles must be at least as long. Click handlers are attached once
 * per holder, when it is created, not on each bind.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.tabla.R;

import java.util.List;

/**
 * Rows of the play menu's lists: a title and a line under it; a tap on the play button, the row or
 * the thumbnail reports the row's position.
 */
public final class SongAdapter extends RecyclerView.Adapter<SongViewHolder> {
   public interface OnItemClickListener {
      void onItemClick(int position);
   }

   /**
    * The lists are kept as given, not copied; the view shows changes to them only after the
    * adapter is notified.
    */
   public final List<String> titles;
   public final List<String> subtitles;
   public final OnItemClickListener itemClickListener;

   public SongAdapter(List<String> titles, List<String> subtitles, OnItemClickListener itemClickListener) {
      this.titles = titles;
      this.subtitles = subtitles;
      this.itemClickListener = itemClickListener;
   }

   @Override
   public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
      SongViewHolder holder = new SongViewHolder(this, view);
      // Each of the three views gets its own ItemClickListener, built from this adapter, the
      // holder and a distinct int (0, 1 or 2).
      view.findViewById(R.id.layoutButtonPlay).setOnClickListener(new ItemClickListener(this, holder, 0));
      view.findViewById(R.id.fundoLayout).setOnClickListener(new ItemClickListener(this, holder, 1));
      view.findViewById(R.id.imageThumbnail).setOnClickListener(new ItemClickListener(this, holder, 2));
      return holder;
   }

   @Override
   public void onBindViewHolder(SongViewHolder holder, int position) {
      ((TextView) holder.itemView.findViewById(R.id.textTitle)).setText(this.titles.get(position));
      ((TextView) holder.itemView.findViewById(R.id.textSubtitle)).setText(this.subtitles.get(position));
   }

   @Override
   public int getItemCount() {
      // Subtitles are not counted; a shorter subtitles list fails in onBindViewHolder.
      return this.titles.size();
   }
}
