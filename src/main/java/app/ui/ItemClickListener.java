/*
 * Handles a row click by casting the stored adapter to the type its kind needs. In the TrackInfo
 * branch, a click on a row other than the selected one passes that row's float to
 * SettingsFragment.selectValue, and the owner's dialog closes either way.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.j0_2;

import app.picker.TrackInfo;
import app.player.settings.SettingsFragment;

public final class ItemClickListener implements View.OnClickListener {

  public final int kind;
  public final j0_2 adapter;
  public final int position;

  /** Kind 0 refreshes the item of an {@link ItemAdapter}; any other kind selects a value of a {@link TrackInfo}. */
  public ItemClickListener(j0_2 adapter, int position, int kind) {
    this.kind = kind;
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0:
        {
          ItemAdapter _this = (ItemAdapter) adapter;
          int p = position;
          _this.notifyItemChanged(p);
          return;
        }
      default:
        {
          TrackInfo _this = (TrackInfo) adapter;
          SettingsFragment _this0 = (SettingsFragment) _this.owner;
          float[] data = (float[]) _this.values;
          int order = _this.selectedIndex;
          int clicked = position;
          // Example: with values {0.5, 1.0, 1.5} and selectedIndex 1, a click at position 2
          // selects 1.5, while a click at position 1 only dismisses the dialog.
          if (clicked != order) SettingsFragment.selectValue(_this0, data[clicked]);
          _this0.dialog.dismiss();
        }
    }
  }
}
