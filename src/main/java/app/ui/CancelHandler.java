package app.ui;

import android.content.DialogInterface;

import app.actions.CancelAction;
import app.functions.ThunkSupplier;

public final class CancelHandler implements DialogInterface.OnCancelListener {

  public final int kind;
  public final ThunkSupplier callback;

  /** Kind 0 invokes the callback when present; any other kind invokes it as a {@link CancelAction}. */
  public CancelHandler(ThunkSupplier callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    switch (kind) {
      case 0:
        {
          ThunkSupplier _this = (ThunkSupplier) callback;
          // Kind 0 allows a null callback. The other kind throws on null or on a callback that is
          // not a CancelAction.
          if (_this != null) _this.invoke();
          return;
        }
      default:
        ((CancelAction) callback).invoke();
    }
  }
}
