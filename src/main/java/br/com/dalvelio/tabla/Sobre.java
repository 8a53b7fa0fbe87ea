package br.com.dalvelio.tabla;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The about box of the solo screen: the app's name and a line about it, closed with OK.
 */
public class Sobre {
	public static void mostrar(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.solo_sobre)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
