// Stand-in for the ad SDK: no ad network here.
package com.google.ads;

public interface AdListener {

	/**
	 * Only the failure callback exists here, unlike the SDK.
	 */
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);
}
