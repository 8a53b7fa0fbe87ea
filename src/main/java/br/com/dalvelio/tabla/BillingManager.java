package br.com.dalvelio.tabla;

import android.content.SharedPreferences;
import android.view.View;

import br.com.dalvelio.tabla.billing.BillingHelper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * The remove-ads purchase: on start it asks billing for the user's purchases; once billing reports the remove-ads
 * product bought, ads are removed for good (saved in the screen's preferences) and the banner is hidden.
 */
public class BillingManager implements BillingHelper.OnPurchasesListener
{
	static final String REMOVE_ADS = "remove_ads";

	private final TablaActivity activity;
	private final AdView adView;
	BillingHelper helper;

	public BillingManager(TablaActivity activity, AdView adView)
	{
		this.activity = activity;
		this.adView = adView;
		helper = new BillingHelper(activity);
		helper.purchaseListener = this;
		final BillingHelper started = helper;
		helper.startSetup(new Runnable()
		{
			public void run()
			{
				started.queryPurchases();
			}
		});
	}

	/*** The remove-ads menu item ***/
	void purchase()
	{
		helper.launchPurchaseFlow(activity, REMOVE_ADS);
	}

	public void onPurchases(List<Purchase> purchases)
	{
		for (Purchase purchase : purchases)
		{
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getProducts().contains(REMOVE_ADS))
			{
				SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), TablaActivity.MODE_PRIVATE);
				prefs.edit().putBoolean(Settings.REMOVE_ADS, true).commit();
				Settings.load(prefs);
				adView.setVisibility(View.INVISIBLE);
				adView.setEnabled(false);
			}
		}
	}
}
