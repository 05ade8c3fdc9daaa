package com.brivetro.teacher.javabean;

/** Reply of the composition OCR call: the recognised text. */
public class CompositionGeneralBasicOCRBean {
    private String text;

    public String getText() {
        return text;
    }
}
