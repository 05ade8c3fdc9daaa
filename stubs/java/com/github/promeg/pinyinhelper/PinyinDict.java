// Stand-in for tinypinyin's PinyinDict: the type of a word dictionary given to Pinyin.Config.
package com.github.promeg.pinyinhelper;

public interface PinyinDict {
}
