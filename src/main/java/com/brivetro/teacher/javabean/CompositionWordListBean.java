package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the composition's word list: each word with its star level and the id of its word file (0 = none). */
public class CompositionWordListBean {
    private WordListBean wordList;

    public WordListBean getWordList() { return wordList; }

    public static class WordListBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String wordStr;
            private int starNum;
            private int fileId;

            public String getWordStr() { return wordStr; }
            public int getStarNum() { return starNum; }
            public int getFileId() { return fileId; }
        }
    }
}
