package br.com.dalvelio.tabla.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * The tabla screen's connection to the billing service (Play Billing): it connects, asks for the user's in-app
 * purchases and runs a purchase flow, and tells purchaseListener of the purchases either reports. Play Billing
 * binds its own service and answers through listeners, so serviceConnection stays null and no activity result is
 * the helper's.
 */
public class BillingHelper
{
	public interface OnPurchasesListener
	{
		void onPurchases(List<Purchase> purchases);
	}

	public Context context;
	public boolean setupDone = false;
	public boolean disposed = false;
	public BillingClient service;
	public ServiceConnection serviceConnection;
	public OnPurchasesListener purchaseListener;

	public BillingHelper(Context context)
	{
		this.context = context;
	}

	public void logDebug(String message)
	{
		Log.d("BillingHelper", message);
	}

	/*** Connects, then runs onReady ***/
	public void startSetup(final Runnable onReady)
	{
		service = BillingClient.newBuilder(context).setListener((result, purchases) -> {
			logDebug("Purchase finished: " + result.getResponseCode());
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) tell(purchases);
		}).enablePendingPurchases().build();
		service.startConnection(new BillingClientStateListener()
		{
			public void onBillingSetupFinished(BillingResult result)
			{
				if (disposed || result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
				setupDone = true;
				logDebug("Setup successful.");
				onReady.run();
			}

			public void onBillingServiceDisconnected()
			{
				setupDone = false;
			}
		});
	}

	public void queryPurchases()
	{
		service.queryPurchasesAsync(BillingClient.ProductType.INAPP, (result, purchases) -> {
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) tell(purchases);
		});
	}

	/*** Looks the product up and starts its purchase flow; a product the service does not offer starts none ***/
	public void launchPurchaseFlow(final Activity activity, String productId)
	{
		if (!setupDone)
		{
			logDebug("Billing not set up: no purchase.");
			return;
		}
		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
				QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build())).build();
		service.queryProductDetailsAsync(params, (result, details) -> {
			if (disposed || details.isEmpty())
			{
				logDebug("Product not offered: " + productId);
				return;
			}
			service.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
					BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0)).build())).build());
		});
	}

	/*** Purchases come to the listener, not as activity results: none is handled here ***/
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		logDebug("Activity result " + requestCode + " is not billing's.");
		return false;
	}

	private void tell(List<Purchase> purchases)
	{
		if (!disposed && purchaseListener != null && purchases != null) purchaseListener.onPurchases(purchases);
	}
}
