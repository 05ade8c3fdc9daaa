/*
 * Wraps one student's correction data: the paper record id and a list of PigaiImgArr pages. Each
 * page links a test, its page address and the names of its stroke file, image and background
 * image.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getClassStuInfoById: a student's answer pages to correct and the paper record id. */
public class GetClassStuInfoByIdBean {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * The paper record id covers the whole reply, not any single page.
         */
        private String prid;
        private List<PigaiImgArr> pigaiImgArr;

        public String getPrid() { return prid; }
        public List<PigaiImgArr> getPigaiImgArr() { return pigaiImgArr; }

        /**
         * One answer page to correct; the list keeps the order of the reply.
         */
        public static class PigaiImgArr {
            private String testId;
            private String upbpId;
            /**
             * The pen page address ties this page to its dot paper.
             */
            private String pageAddress;
            private String fileName;
            private String imgName;
            /**
             * The background image is kept apart from imgName, so the two pictures can be drawn as
             * separate layers.
             */
            private String bgImgName;

            public String getTestId() { return testId; }
            public String getUpbpId() { return upbpId; }
            public String getPageAddress() { return pageAddress; }
            public String getFileName() { return fileName; }
            public String getImgName() { return imgName; }
            public String getBgImgName() { return bgImgName; }
        }
    }
}
