/*
 * Section entry in the song list. It holds a display name, how many songs the section covers and
 * the index of its first song.
 */
package app.player;

import java.io.Serializable;

public final class ArtistItem extends ListItem implements Serializable {
   public int songCount = 0;
   public String artistName = "";
   public int firstIndex = 0;

   public ArtistItem() {
      super(0);
   }

   @Override
   public final String getItemType() {
      return "SongArtist";
   }
}
