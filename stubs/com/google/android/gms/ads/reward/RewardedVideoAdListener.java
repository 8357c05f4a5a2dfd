// Plain stand-in for Google's RewardedVideoAdListener: callbacks for a rewarded video's life.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    // loaded
    void a();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem item);

    // opened
    void b();

    // started
    void c();

    // closed
    void d();

    // left application
    void e();

    // completed
    void f();
}
