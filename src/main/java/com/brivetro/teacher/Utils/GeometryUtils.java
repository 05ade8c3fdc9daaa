package com.brivetro.teacher.Utils;

import android.graphics.Point;
import android.graphics.RectF;

public class GeometryUtils {
    /**
     * Rotate a point.
     * @param pt    the point to be rotated.
     * @param cx    the X coordinate of the center of rotation.
     * @param cy    the Y coordinate of the center of rotation.
     * @param angel the angle of rotation.
     */
    public static void rotatePoint(Point pt, float cx, float cy, float angel) {
        // The angle is in degrees. On screen coordinates, where y grows downward, a positive angle
        // turns clockwise.
        final float sina = (float) Math.sin(Math.toRadians(angel));
        final float cosa = (float) Math.cos(Math.toRadians(angel));
        // The int casts truncate toward zero. Rotating (10, 0) by 90 degrees about (0, 0) gives x
        // of about 6e-7, which becomes 0, so the result is (0, 10). A result of 9.9999 would
        // become 9.
        int x = (int) (cosa * (pt.x - cx) + cx - sina * (pt.y - cy));
        int y = (int) (sina * (pt.x - cx) + cy + cosa * (pt.y - cy));
        pt.set(x, y);
    }

    /**
     * Rotate a rectangle.
     * @param rect  the rectangle to be rotated.
     * @param cx    the X coordinate of the center of rotation.
     * @param cy    the Y coordinate of the center of rotation.
     * @param angle the angle of rotation.
     */
    public static void rotateRect(RectF rect, float cx, float cy, float angle) {
        // Only the center is rotated. The width and height stay as they were, and the rect stays
        // axis-aligned.
        float rx = rect.centerX();
        float ry = rect.centerY();
        final float sina = (float) Math.sin(Math.toRadians(angle));
        final float cosa = (float) Math.cos(Math.toRadians(angle));
        float newX = cosa * (rx - cx) + cx - sina * (ry - cy);
        float newY = sina * (rx - cx) + cy + cosa * (ry - cy);
        // Offsetting by the change in center moves the rect without resizing it.
        rect.offset(newX - rect.centerX(), newY - rect.centerY());
    }

    /**
     * Scale a rectangle.
     * @param rect  the rectangle to be scaled.
     * @param scale the scale.
     */
    public static void scaleRect(RectF rect, float scale) {
        // centerX holds the width and centerY the height.
        float centerX = rect.width();
        float centerY = rect.height();
        // Each side moves by half the growth, so the center stays fixed. For width 100 and scale
        // 1.5, offsetX is 25, left moves out 25 and right moves out 25, giving a width of 150.
        // Scale 1 leaves the rect unchanged, and scale 0 collapses it onto its center.
        float offsetX = (scale * centerX - centerX) / 2;
        float offsetY = (scale * centerY - centerY) / 2;
        rect.left -= offsetX;
        rect.top -= offsetY;
        rect.right += offsetX;
        rect.bottom += offsetY;
    }
}
