// Stand-in for Baidu's Android OCR SDK (not on Maven Central): a failed OCR call.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }
}
