// Stand-in for Baidu's Android OCR SDK (not on Maven Central): one recognised field.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String mWords;

    public Word(String words) {
        mWords = words;
    }

    public String getWords() {
        return mWords;
    }
}
