package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音: the lower-case pinyin of a text without tones, spaces or other signs, e.g. "中国"
 * gives "zhongguo". Letters already Latin are kept (lower-cased).
 */
public class CharacterParserUtil {
    private final Transliterator mTransliterator =
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");

    public String getSelling(String chinese) {
        return mTransliterator.transliterate(chinese).replaceAll("[^a-z]", "");
    }
}
