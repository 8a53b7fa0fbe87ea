package br.com.dalvelio.tabla;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The banner's load: a banner that came is shown (unless ads are removed); one that failed is hidden.
 */
public class BannerListener extends AdListener
{
	private final TablaActivity activity;

	public BannerListener(TablaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdLoaded()
	{
		activity.runOnUiThread(new AdVisibilityTask(activity, !Settings.removeAds));
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error)
	{
		activity.runOnUiThread(new AdVisibilityTask(activity, false));
	}
}
