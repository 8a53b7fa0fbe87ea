/*
 * Keeps ActionItems in the order they were added and, on show, builds a LinearLayout with one
 * clickable row per item inside the given RelativeLayout. The place also serves as the open or
 * closed state: any child in it means a menu is open. A row click empties the place before it
 * calls the listener with the item's index and actionId, so the listener can open another menu
 * there.
 */
package br.com.dalvelio.tabla.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of ActionItems shown in a layout of the screen (its place), in a row (HORIZONTAL) or a column
 * (VERTICAL). Picking an item closes it and tells the listener; showing a menu where one is open closes that one.
 */
public class ActionMenu
{
	public static final int HORIZONTAL = 0, VERTICAL = 1;

	public interface OnActionItemClickListener
	{
		void onItemClick(ActionMenu source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final List<ActionItem> items = new ArrayList<>();
	public OnActionItemClickListener listener;

	public ActionMenu(Context context, int orientation)
	{
		this.context = context;
		this.orientation = orientation;
	}

	public void addItem(ActionItem item)
	{
		items.add(item);
	}

	public void show(final RelativeLayout place)
	{
		// Any child counts as an open menu, so this call closes it and shows nothing; two calls in
		// a row open and then close the menu.
		if (place.getChildCount() > 0)
		{
			place.removeAllViews();
			return;
		}
		// Sizes are in dp scaled by density: at density 2.0, the 8 dp padding becomes 16 px and
		// the 32 dp icon becomes 64 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout menu = new LinearLayout(context);
		// Any orientation other than VERTICAL gives a row.
		menu.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		menu.setBackgroundColor(Color.DKGRAY);
		for (int i = 0; i < items.size(); i++)
		{
			final ActionItem item = items.get(i);
			final int pos = i;
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (8 * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(item.icon);
			row.addView(icon, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
			if (item.title != null)
			{
				TextView title = new TextView(context);
				title.setText(item.title);
				title.setTextColor(Color.WHITE);
				title.setPadding((int) (8 * density), 0, 0, 0);
				row.addView(title);
			}
			row.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					place.removeAllViews();
					// Without a listener, a click only closes the menu.
					if (listener != null) listener.onItemClick(ActionMenu.this, pos, item.actionId);
				}
			});
			menu.addView(row);
		}
		place.addView(menu);
	}
}
