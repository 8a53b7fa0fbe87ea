/*
 * Base type for entries of the song list. Subclasses tell themselves apart by the name getItemType
 * returns.
 */
package app.player;

public abstract class ListItem {
   public ListItem() {
   }

   public abstract String getItemType();

   public ListItem(int marker) {
   }
}
