/*
 * Init runs a single query for services that handle the billing bind action inside the Play Store
 * package; an empty result posts message 3 to Escape2012Activity's handler, and any match does
 * nothing.
 */
package gts.escape2012.full.en.all.google;

import android.app.Activity;
import android.content.Intent;

/**
 * Checks at start whether the device has Google Play's in-app billing service. Without it, message
 * 3 of Escape2012Activity.handlerListener shows the "Billing not suported" toast.
 */
public class InAppBillingManager {
	public static void Init(Activity activity) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (activity.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			Escape2012Activity.handlerListener.sendEmptyMessage(3);
		}
	}
}
