// Stand-in for the Alibaba Cloud push SDK (not on Maven Central; needs Aliyun's push channel):
// outcome of a push service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
