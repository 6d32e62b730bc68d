// Stand-in for the ad SDK's rewarded video callback.
package com.adListener;

public interface RewardedVideoListener {
    void rewardVideoFailed();

    void rewaredVideoCompleted();

    void rewaredVideoReady();
}
