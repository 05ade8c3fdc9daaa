package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getDistrictVersions: the textbook version aliases offered in an area. */
public class DistrictVersionsBean {
    private List<versionBean> versionAlias;

    public List<versionBean> getVersionAlias() { return versionAlias; }

    public static class versionBean {
        private String alias;
        private String book_version_id;

        public String getAlias() { return alias; }
        public String getBook_version_id() { return book_version_id; }
    }
}
