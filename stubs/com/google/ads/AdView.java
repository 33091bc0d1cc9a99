// Stand-in for the AdMob SDK's banner view: no network and no real ad. It shows as a solid box of
// the ad's size, loadAd logs the request's keywords and reports onReceiveAd to the listener, and
// destroy blanks the box.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize size;
	private AdListener listener;

	/**
	 * publisherId is ignored in this stub; the SDK uses it to request ads.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.rgb(240, 160, 32));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd keywords: " + request.keywords);
		listener.onReceiveAd(this);
	}

	public void destroy() {
		setBackground(null);
	}

	@Override protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
