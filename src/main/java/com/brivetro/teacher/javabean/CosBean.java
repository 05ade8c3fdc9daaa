/*
 * A flat holder of one upload's target url, object key, file name, policy and the q-prefixed
 * signature fields. It has getters only.
 */
package com.brivetro.teacher.javabean;

/** Reply of the upload configuration when data.origin_type is "cos": the form fields of a COS upload. */
public class CosBean {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String url;
        private String cosKey;
        /**
         * The q values are carried as received; nothing in this class computes or checks a
         * signature.
         */
        private String qSignAlgorithm;
        private String qAk;
        private String qKeyTime;
        private String qSignature;
        private String policy;
        private String fileName;

        public String getUrl() { return url; }
        public String getCosKey() { return cosKey; }
        public String getQSignAlgorithm() { return qSignAlgorithm; }
        public String getQAk() { return qAk; }
        public String getQKeyTime() { return qKeyTime; }
        public String getQSignature() { return qSignature; }
        public String getPolicy() { return policy; }
        public String getFileName() { return fileName; }
    }
}
