package br.com.dalvelio.tabla;

import android.content.SharedPreferences;

/**
 * The tabla screen's settings, read from its preferences file. The preferences dialog writes the first three;
 * removeAds is written only by BillingManager once billing reports the remove-ads purchase.
 */
public class Settings
{
	static final String ANIMATION = "animation", VIBRATE = "vibrate", IMMERSIVE = "immersive", REMOVE_ADS = "removeads";

	public static boolean showAnimation = true;
	public static boolean vibrate = true;
	public static boolean removeAds = false;
	public static boolean immersive = true;

	public static void load(SharedPreferences prefs)
	{
		showAnimation = prefs.getBoolean(ANIMATION, true);
		vibrate = prefs.getBoolean(VIBRATE, true);
		immersive = prefs.getBoolean(IMMERSIVE, true);
		removeAds = prefs.getBoolean(REMOVE_ADS, false);
	}
}
