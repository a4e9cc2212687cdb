// Stand-in for Baidu's Android OCR SDK (not on Maven Central; ships a native licence check and
// recognises on Baidu's servers): outcome of an OCR call, delivered on the main looper.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
