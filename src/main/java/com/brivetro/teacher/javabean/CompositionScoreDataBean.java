/*
 * Holds the counts two levels down: data holds two CompositionDataBean, and each wraps a
 * CountsBean whose reply keys are the strings "1", "2" and "3".
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the composition score counts: compositionData1 counts corrected ("1") and uncorrected ("2") compositions,
 * compositionData2 counts poor ("1"), fair ("2") and excellent ("3") ones.
 */
public class CompositionScoreDataBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private CompositionDataBean compositionData1;
        private CompositionDataBean compositionData2;

        public CompositionDataBean getCompositionData1() { return compositionData1; }
        public CompositionDataBean getCompositionData2() { return compositionData2; }
    }

    public static class CompositionDataBean {
        private CountsBean data;

        public CountsBean getData() { return data; }
    }

    public static class CountsBean {
        /**
         * Java names cannot start with a digit, so Gson's SerializedName maps the keys "1", "2"
         * and "3" to $1, $2 and $3. A key absent from the reply leaves its int at 0, so absent and
         * zero look the same.
         */
        @SerializedName("1")
        private int $1;
        @SerializedName("2")
        private int $2;
        @SerializedName("3")
        private int $3;

        public int get$1() { return $1; }
        public int get$2() { return $2; }
        public int get$3() { return $3; }
    }
}
