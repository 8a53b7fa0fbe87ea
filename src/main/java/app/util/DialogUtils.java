/*
 * Shows the given alert dialog through one static call.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogUtils {
   private DialogUtils() {
   }

   public static void show(AlertDialog dialog, Activity activity) {
      dialog.show();
   }
}
