// Stand-in for Baidu's Android OCR SDK (not on Maven Central; ships a native licence check and
// recognises on Baidu's servers, neither of which is here). initAccessToken issues a local token.
// recognizeIDCard has no recognition engine: for a readable image file it answers a result in
// which no field was recognised (name and id number null), so the caller keeps the photo and the
// user types the fields; a missing or empty file, or no token, is an error. Callbacks arrive on
// the main looper.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.util.UUID;

public class OCR {
    /** Error codes of this stand-in: no token, unreadable image. */
    private static final int ERROR_NO_TOKEN = 110;
    private static final int ERROR_IMAGE = 216201;

    private static OCR sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AccessToken mAccessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance() {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        final AccessToken token = new AccessToken();
        token.setAccessToken(UUID.randomUUID().toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAccessToken = token;
                listener.onResult(token);
            }
        });
    }

    public void setAccessToken(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final AccessToken token = mAccessToken;
        final File image = params.getImageFile();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    listener.onError(new OCRError(ERROR_NO_TOKEN, "access token is not set"));
                } else if (image == null || !image.isFile() || image.length() == 0) {
                    listener.onError(new OCRError(ERROR_IMAGE, "image file is missing or empty"));
                } else {
                    listener.onResult(new IDCardResult(null, null));
                }
            }
        });
    }
}
