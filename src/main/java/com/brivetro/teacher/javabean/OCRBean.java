/*
 * Mirrors a nested OCR result: a list of Ocr regions, each holding Lines, each holding Words, with
 * its own boundingBox string at every level. No field carries a name annotation, so a mapper that
 * binds by field name needs JSON keys that equal the field names exactly, including text_height
 * with its underscore. Each toString concatenates the list below it, so printing the root prints
 * the whole tree.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class OCRBean {
    /**
     * Null until set or parsed. toString then prints ocr=null without failing, because string
     * concatenation renders null as the text null.
     */
    private List<Ocr> ocr;

    public List<Ocr> getOcr() {
        return ocr;
    }

    public void setOcr(List<Ocr> ocr) {
        this.ocr = ocr;
    }

    @Override
    public String toString() {
        return "OCRBean{" +
                "ocr=" + ocr +
                '}';
    }

    public static class Ocr {

        /**
         * Kept as one unparsed string; splitting it into coordinates is left to callers.
         */
        private String boundingBox;
        private String dir;
        private String lang;
        private List<Lines> lines;

        public String getBoundingBox() {
            return boundingBox;
        }

        public String getDir() {
            return dir;
        }

        public String getLang() {
            return lang;
        }

        public List<Lines> getLines() {
            return lines;
        }

        public void setBoundingBox(String boundingBox) {
            this.boundingBox = boundingBox;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLines(List<Lines> lines) {
            this.lines = lines;
        }

        @Override
        public String toString() {
            return "Ocr{" +
                    "boundingBox='" + boundingBox + '\'' +
                    ", dir='" + dir + '\'' +
                    ", lang='" + lang + '\'' +
                    ", lines=" + lines +
                    '}';
        }

        public static class Lines {
            private String boundingBox;
            /**
             * Boxed Integer, so an absent value stays null, and unboxing it to int throws
             * NullPointerException.
             */
            private Integer text_height;
            private List<Words> words;
            /**
             * text and the words list are stored separately; nothing here rebuilds text from the
             * words or checks that they match.
             */
            private String text;
            private String lang;

            public String getBoundingBox() {
                return boundingBox;
            }

            public String getLang() {
                return lang;
            }

            public String getText() {
                return text;
            }

            public Integer getText_height() {
                return text_height;
            }

            public List<Words> getWords() {
                return words;
            }

            public void setBoundingBox(String boundingBox) {
                this.boundingBox = boundingBox;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setText_height(Integer text_height) {
                this.text_height = text_height;
            }

            public void setWords(List<Words> words) {
                this.words = words;
            }

            /**
             * Prints the fields in a different order from their declaration, with text after
             * words. Each Words entry is shown through its own toString, so a line with many words
             * produces long output.
             */
            @Override
            public String toString() {
                return "Lines{" +
                        "boundingBox='" + boundingBox + '\'' +
                        ", text_height=" + text_height +
                        ", words=" + words +
                        ", text='" + text + '\'' +
                        ", lang='" + lang + '\'' +
                        '}';
            }

            public static class Words {

                private String boundingBox;
                private String word;

                public String getBoundingBox() {
                    return boundingBox;
                }

                public String getWord() {
                    return word;
                }

                public void setBoundingBox(String boundingBox) {
                    this.boundingBox = boundingBox;
                }

                public void setWord(String word) {
                    this.word = word;
                }

                @Override
                public String toString() {
                    return "Words{" +
                            "boundingBox='" + boundingBox + '\'' +
                            ", word='" + word + '\'' +
                            '}';
                }
            }
        }
    }
}
