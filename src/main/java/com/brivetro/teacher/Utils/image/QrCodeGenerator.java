/*
 * Renders text as a black-on-white QR code bitmap with ZXing, and can stamp a logo in its centre.
 * createQrCode encodes the text into a module matrix and copies it into an ARGB bitmap. Only when
 * a logo is given does it pass that bitmap to overlayLogo, which redraws it onto a fresh bitmap
 * with the logo scaled to a quarter of the code's width.
 */
package com.brivetro.teacher.Utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap src, Bitmap logo) {
        // A null source gives null, while a null or zero-sized logo returns the source itself
        // rather than a copy.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // 按比例缩放logo
        float rate = (srcWidth * 1.0f / 4) / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = null;
        try {
            canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps the logo centred, because the logo's centre is
            // srcWidth/2 and that point maps to itself. For a 900 px code and a 192 px logo, rate
            // = 225/192, so the logo is drawn 225 px wide around pixel 450, and its height is
            // scaled by the same rate.
            canvas.scale(rate, rate, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure makes the result null, not the code without a logo.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * 生成二维码图案
     * @param text        二维码承载的文本内容
     * @param width       二维码点阵图的宽度
     * @param height      二维码点阵图的高度
     * @param logoBitmap  可为null
     * @return 二维码位图对象
     */
    public static Bitmap createQrCode(String text, int width, int height, Bitmap logoBitmap) {

        // Level Q error correction can recover roughly a quarter of damaged codewords, and the
        // centred logo covers about a sixteenth of the area. A WriterException from encoding is
        // logged and yields null.
        try {
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            // 作些相关的设置
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // 编码格式为utf-8
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 二维码的纠错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, "Q");
            // 设置二维码边的空度，非负数
            hst.put(EncodeHintType.MARGIN, "2");

            // 生成二维码点阵图
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(
                    text,         // 生成图片的文本内容
                    BarcodeFormat.QR_CODE, // 要编码的格式
                    width,        // 图片的宽度
                    height,       // 图片的高度
                    hst           // 编码参数，文本编码格式、二维码边空白大小
            );
            // Pixels are row-major: module (x, y) lands at y*width+x, so with width 900 the module
            // at x=5, y=2 is index 1805.
            int[] pixels = new int[width * height];   // 二维码点阵位图的像素

            // 通过双重循环，取得二维码的像素点
            // 选定二维码的前景颜色和背景颜色
            // 如下二维码是黑色前景和白色背景
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码位图
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 根据是否有logo，从而返回相应的Bitmap
            if (logoBitmap != null) {
                return overlayLogo(bitmap, logoBitmap);
            } else {
                return bitmap;
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
