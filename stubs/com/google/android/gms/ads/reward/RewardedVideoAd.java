// Plain stand-in for Google's RewardedVideoAd: no video ever loads; each load reports "no fill", nothing rewards.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private RewardedVideoAdListener listener;

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final RewardedVideoAdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL));
        }
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    // show: nothing is ever loaded, so nothing to show
    public void b() {
    }

    // pause
    public void a(Context context) {
    }

    // resume
    public void b(Context context) {
    }
}
