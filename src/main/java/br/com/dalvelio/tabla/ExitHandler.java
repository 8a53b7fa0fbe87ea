package br.com.dalvelio.tabla;

import android.app.Activity;
import android.content.Context;

/**
 * The exit path's parts (TablaActivity.handleBack): the activity that shows the interstitial and the listener that
 * exits.
 */
public class ExitHandler
{
	final MenuListener listener;
	final Activity activity;
	final Context context;

	public ExitHandler(MenuListener listener, Activity activity, Context context)
	{
		this.listener = listener;
		this.activity = activity;
		this.context = context;
	}
}
