// Small replacement for tinypinyin's Pinyin: upper-case toneless pinyin of each Han character via ICU's Han-Latin transliterator.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static final Transliterator HAN_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
    private static Config config = new Config();

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) dicts.add(dict);
            return this;
        }
    }

    public static Config newConfig() { return new Config(); }

    public static void init(Config config) { Pinyin.config = config == null ? new Config() : config; }

    /** Each character's pinyin (other characters as they are), joined by separator. */
    public static String toPinyin(String str, String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int c = str.codePointAt(i);
            if (i > 0) out.append(separator);
            String s = new String(Character.toChars(c));
            out.append(Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? HAN_LATIN.transliterate(s).trim() : s);
            i += Character.charCount(c);
        }
        return out.toString();
    }
}
