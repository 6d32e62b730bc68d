// Stand-in for the ad SDK's banner callback.
package com.adListener;

public interface BannerAdListener {
    void adLoadSuccess();

    void adLoadFailed();
}
