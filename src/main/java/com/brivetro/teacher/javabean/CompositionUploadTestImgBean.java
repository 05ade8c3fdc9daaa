package com.brivetro.teacher.javabean;

/** Reply of Composition/uploadTestImg: the stored file name and its URL. */
public class CompositionUploadTestImgBean {
    private String file;
    private String url;

    public String getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }
}
