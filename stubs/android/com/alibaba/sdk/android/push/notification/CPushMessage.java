// Stand-in for the Alibaba Cloud push SDK (not on Maven Central; needs Aliyun's push channel): a
// push message (not a notification), see MessageReceiver.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String mMessageId;
    private final String mTitle;
    private final String mContent;

    public CPushMessage(String messageId, String title, String content) {
        mMessageId = messageId;
        mTitle = title;
        mContent = content;
    }
}
