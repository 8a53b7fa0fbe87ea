/*
 * One audio file from the media store, as a list entry. The title and artist are ready for
 * display, and null values are replaced by localized text.
 */
package app.player;

import android.content.Context;

import br.com.dalvelio.tabla.R;

import java.io.Serializable;

public final class Song extends ListItem implements Serializable {
   public long duration;
   public final long mediaId;
   public final String title;
   public final String artist;
   public final String path;

   public Song(long mediaId, long duration, Context context, String title, String artist, String path) {
      super(0);
      this.duration = 0L;
      this.mediaId = mediaId;
      if (title == null) {
         this.title = context.getResources().getString(R.string.record_unknown_title);
      } else {
         this.title = title;
      }

      if (artist == null) {
         this.artist = context.getResources().getString(R.string.record_unknown_artist);
      } else if (artist.equals("<unknown>")) {
         this.artist = context.getResources().getString(R.string.record_unknown_artist);
      } else {
         this.artist = artist;
      }

      this.path = path;
      this.duration = duration;
   }

   @Override
   public final String getItemType() {
      return "Song";
   }
}
