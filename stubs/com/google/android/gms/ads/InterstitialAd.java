// Stand-in for the ad service's full-screen ad: it loads nothing, so it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Always false, unlike the library.
	 */
	public boolean isLoaded() {
		return false;
	}
}
