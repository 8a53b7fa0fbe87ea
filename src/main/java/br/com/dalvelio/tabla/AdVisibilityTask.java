package br.com.dalvelio.tabla;

import android.view.View;

/**
 * On the UI thread: shows and enables the banner, or hides and disables it.
 */
public class AdVisibilityTask implements Runnable
{
	private final TablaActivity activity;
	private final Boolean show;

	public AdVisibilityTask(TablaActivity activity, Boolean show)
	{
		this.activity = activity;
		this.show = show;
	}

	public void run()
	{
		View adView = activity.findViewById(R.id.adView);
		adView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		adView.setEnabled(show);
	}
}
