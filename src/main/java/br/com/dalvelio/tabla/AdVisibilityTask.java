package br.com.dalvelio.tabla;

import android.view.View;

/**
 * On the UI thread: shows and enables the banner, or hides and disables it.
 */
public class AdVisibilityTask implements Runnable
{
	private final TablaActivity activity;
	private final Boolean createAd;

	public AdVisibilityTask(TablaActivity activity, Boolean createAd)
	{
		this.activity = activity;
		this.createAd = createAd;
	}

	public void run()
	{
		View adView = activity.findViewById(R.id.adView);
		adView.setVisibility(createAd ? View.VISIBLE : View.INVISIBLE);
		adView.setEnabled(createAd);
	}
}
