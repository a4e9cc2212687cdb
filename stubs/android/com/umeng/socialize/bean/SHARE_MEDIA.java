// Stand-in for the Umeng share SDK (not on Maven Central): the platforms this app configures in
// PlatformConfig.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
