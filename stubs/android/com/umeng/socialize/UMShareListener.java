// Stand-in for the Umeng share SDK (not on Maven Central): outcome of ShareAction.share,
// delivered on the main looper.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);
}
