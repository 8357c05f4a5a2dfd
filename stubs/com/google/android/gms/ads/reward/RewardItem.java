// Plain stand-in for Google's RewardItem: the reward of a watched video (never given here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
