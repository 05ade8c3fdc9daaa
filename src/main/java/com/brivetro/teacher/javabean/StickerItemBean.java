/*
 * Holds the stickers of a notebook page as a list of Img entries. Every field has a setter, so the
 * app can build it and read it back, and toString prints it all for logs.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** The stickers saved with a notebook page: each image's name, its rect [left, top, width, height] and its offset. */
public class StickerItemBean {
    private List<Img> img;

    public List<Img> getImg() { return img; }
    public void setImg(List<Img> img) { this.img = img; }

    @Override
    public String toString() { return "StickerItemBean{img=" + img + '}'; }

    public static class Img {
        private String name;
        /**
         * Four integers in the order left, top, width, height: [10, 20, 100, 50] covers x 10 to
         * 110 and y 20 to 70.
         */
        private List<Integer> pts;
        /**
         * dx and dy are boxed Float, so they can be null, and unboxing a null one throws
         * NullPointerException.
         */
        private Float dx;
        private Float dy;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<Integer> getPts() { return pts; }
        public void setPts(List<Integer> pts) { this.pts = pts; }
        public Float getDx() { return dx; }
        public void setDx(Float dx) { this.dx = dx; }
        public Float getDy() { return dy; }
        public void setDy(Float dy) { this.dy = dy; }

        @Override
        public String toString() { return "Img{name=" + name + ", pts=" + pts + ", dx=" + dx + ", dy=" + dy + '}'; }
    }
}
