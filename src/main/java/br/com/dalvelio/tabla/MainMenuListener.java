/*
 * Sends each main-menu pick by its action id to a dialog, the store page, the offer wall, the
 * billing purchase or the screen's back handling. Ids without a case, such as 3, do nothing. The
 * preferences dialog writes each toggle to the private preferences file, named after the package,
 * as soon as it is clicked, and then reloads Settings.
 */
package br.com.dalvelio.tabla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import br.com.dalvelio.tabla.menu.ActionMenu;

import com.appbrain.AppBrain;

/**
 * The main menu: preferences, about, rate, facebook, more apps, remove ads and exit. The facebook item names a
 * page that the program does not hold (no address), so it does nothing.
 */
public class MainMenuListener implements ActionMenu.OnActionItemClickListener
{
	private final TablaActivity activity;

	public MainMenuListener(TablaActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(ActionMenu source, int pos, int actionId)
	{
		switch (actionId)
		{
			case 0: showPreferences(); break;
			case 1: showAbout(); break;
			case 2: activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))); break;
			case 4: AppBrain.getAds().showOfferWall(activity); break;
			case 5: activity.billingHelper.purchase(); break;
			case 6: activity.handleBack(); break;
		}
	}

	/*** Animation, vibration and full screen, saved in the screen's preferences file ***/
	private void showPreferences()
	{
		final SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), TablaActivity.MODE_PRIVATE);
		final String[] keys = { Settings.ANIMATION, Settings.VIBRATE, Settings.IMMERSIVE };
		// The boxes start from the Settings statics, not from the file, so they match the file
		// only if Settings.load ran earlier.
		boolean[] checked = { Settings.showAnimation, Settings.vibrate, Settings.immersive };
		new AlertDialog.Builder(activity)
			.setTitle(R.string.menu_preferences)
			.setMultiChoiceItems(R.array.preferences, checked, new DialogInterface.OnMultiChoiceClickListener()
			{
				public void onClick(DialogInterface dialog, int which, boolean isChecked)
				{
					// which is the row index in R.array.preferences, so that array must list its
					// entries in the same order as keys.
					prefs.edit().putBoolean(keys[which], isChecked).commit();
					// Reloading all four flags after each commit keeps the statics in step with
					// the file while the dialog stays open.
					Settings.load(prefs);
				}
			})
			.setPositiveButton(R.string.dialog_ok, null)
			.show();
	}

	private void showAbout()
	{
		// If the package lookup fails, the version stays empty and the about text shows no
		// version.
		String version = "";
		try
		{
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		}catch (PackageManager.NameNotFoundException e)
		{}
		new AlertDialog.Builder(activity)
			.setTitle(R.string.menu_about)
			.setMessage(activity.getString(R.string.about_message, activity.getString(R.string.app_name), version))
			.setPositiveButton(R.string.dialog_ok, null)
			.show();
	}
}
