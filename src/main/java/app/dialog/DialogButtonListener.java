/*
 * A dialog button listener that only dismisses its dialog, whichever button was pressed, whatever
 * its kind.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
   public final int kind;

   public DialogButtonListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
