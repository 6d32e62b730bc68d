// Stand-in for the billing SDK's purchase callback.
package com.anysdk.framework;

public interface onPayListener {
    void onPaySuccess(String id);

    void onPayFailed(String id);
}
