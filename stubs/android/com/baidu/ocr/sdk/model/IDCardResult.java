// Stand-in for Baidu's Android OCR SDK (not on Maven Central): the fields read from an ID card;
// a field that was not recognised is null.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final Word mName;
    private final Word mIdNumber;

    public IDCardResult(Word name, Word idNumber) {
        mName = name;
        mIdNumber = idNumber;
    }

    public Word getName() {
        return mName;
    }

    public Word getIdNumber() {
        return mIdNumber;
    }
}
