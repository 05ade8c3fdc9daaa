/*
 * Writes an array of files into one zip archive, with each entry named after the file's name and
 * no directories. zipFiles opens the archive and calls addFileToZip for each file with an empty
 * base path. Files recognised as images by their extension are decoded and re-encoded as JPEG at
 * quality 100 instead of being copied byte for byte; other files are copied in 1 KB chunks.
 * Exceptions are printed, not thrown, so the caller gets no sign that a file failed.
 */
package com.brivetro.teacher.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Opens the entry, writes its data, then closes it. An exception in one file is printed, and
     * zipFiles goes on with the next file.
     */
    private static void addFileToZip(File file, String basePath, ZipOutputStream zipOutputStream) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            String entryName = basePath + file.getName();
            ZipEntry entry = new ZipEntry(entryName);
            zipOutputStream.putNextEntry(entry);

            if (!isImageFile(file)) {
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = inputStream.read(buffer)) > 0)
                    zipOutputStream.write(buffer, 0, bytesRead);
            } else {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The image entry keeps its original name, such as .png, even though its data is
                // now JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, zipOutputStream);
            }
            inputStream.close();
            zipOutputStream.closeEntry();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The archive is written only when the loop finishes and close runs, which also writes the
     * zip's central directory.
     */
    public static void zipFiles(File files[], File zipFile) {
        FileOutputStream fileOutputStream;

        try {
            fileOutputStream = new FileOutputStream(zipFile);
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);

            for (File file : files)
                addFileToZip(file, "", zipOutputStream);

            zipOutputStream.close();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
    private static boolean isImageFile(File file) {
        String fileName = file.getName();
        // Lower-cases the text after the last dot, so "Photo.JPG" gives "jpg". A name with no dot
        // is compared as a whole.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif");
    }
}
