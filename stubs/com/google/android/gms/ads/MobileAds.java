/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: every load succeeds and an
 * ad plays through at once (see RewardedVideoAd). Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
