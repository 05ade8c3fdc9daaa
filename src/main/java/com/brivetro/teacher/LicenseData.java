package com.brivetro.teacher;

/**
 * The pen SDK's licence. No licence file ships with this build, so there is no key here.
 */
public class LicenseData {

    public static byte[] getLicenseXml() {
        return new byte[0];
    }
}
