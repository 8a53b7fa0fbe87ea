package br.com.dalvelio.tabla.menu;

import android.graphics.drawable.Drawable;

/**
 * An item of an ActionMenu: its action id, title (null for an icon alone) and icon.
 */
public class ActionItem
{
	final int actionId;
	final String title;
	final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon)
	{
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
