// Plain stand-in for Google Mobile Ads' entry point: nothing is initialized and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object each call; the SDK returns one shared instance.
        return new RewardedVideoAd();
    }
}
