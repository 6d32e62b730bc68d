// Stand-in for the ad SDK's callback that its server config has arrived.
package com.adListener;

public interface ConfigConstantListener {
    void onConfigConstantReceived();
}
