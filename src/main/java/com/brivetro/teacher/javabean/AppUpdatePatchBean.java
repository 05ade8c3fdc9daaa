/*
 * Represents an update-patch check result: a status string, an error text and an Info block with
 * patch note, url and version, each exposed through a getter and setter.
 */
package com.brivetro.teacher.javabean;

public class AppUpdatePatchBean {

    /**
     * Kept beside status; neither field is checked or set from the other here.
     */
    private String errorInfo;
    private Info info;
    private String status;

    /**
     * Info is a non-static inner class, so each instance belongs to an enclosing
     * AppUpdatePatchBean; code outside must create it as outer.new Info().
     */
    public class Info{

        private String patch_note;
        private String url;
        private String version;

        public String getPatch_note() {
            return patch_note;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setPatch_note(String patch_note) {
            this.patch_note = patch_note;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Info getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
