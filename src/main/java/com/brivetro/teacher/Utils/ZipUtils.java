/*
 * Extracts a zip archive into a folder and reports progress to an optional Handler. unzip opens
 * the archive with GBK file names and rejects invalid archives and any entry whose path resolves
 * outside the target folder. It then starts zip4j's background extraction and a separate polling
 * thread that reads the shared ProgressMonitor. It returns the expected paths of all non-directory
 * entries at once, before extraction has finished; unzipFile is the same call taking a path
 * string.
 */
package com.brivetro.teacher.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipUtils {

    /**
     * 解压
     */
    public static File[] unzip(final File zipFile, String descPath, String password, final Handler handler) throws ZipException {
        // Throws ZipException before anything is written when the archive is invalid or an entry
        // escapes descPath; later failures arrive only through the handler as code 4.
        ZipFile zFile = new ZipFile(zipFile);  // 首先创建ZipFile指向磁盘上的.zip文件
        zFile.setFileNameCharset("GBK");       // 设置文件名编码，在GBK系统中需要设置  默认修改为GBK
        if (!zFile.isValidZipFile()) {         // 验证.zip文件是否合法，包括文件是否存在、是否为zip文件、是否被损坏等
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(descPath);     // 解压目录
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        // The password is used only for encrypted archives and is ignored otherwise.
        if (zFile.isEncrypted()) {
            zFile.setPassword(password.toCharArray());  // 设置密码
        }
        // Runs before extractAll, so one bad entry stops the whole archive from being written.
        checkEntryPaths(zFile.getFileHeaders(), destDir);
        final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
        // Message codes to handler: 1 at start, 2 with "PERCENT" about every 5 ms until 100 or
        // until extraction is no longer busy, 3 with "FILE" when done, 4 with "ERROR" if
        // interrupted or extraction failed. With a null handler the thread exits at once.
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (handler == null){
                        return;
                    }
                    handler.sendEmptyMessage(1);
                    int percentDone = 0;
                    do {
                        // Polls about every 5 ms; the do-while sends at least one PERCENT message
                        // even if extraction has already stopped.
                        Thread.sleep(5);
                        percentDone = progressMonitor.getPercentDone();
                        Bundle b = new Bundle();
                        b.putInt("PERCENT",percentDone);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.setData(b);
                        handler.sendMessage(msg);
                    } while (percentDone < 100 && progressMonitor.getState() == ProgressMonitor.STATE_BUSY);
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                        msg.what = 4;
                        b.putString("ERROR",String.valueOf(progressMonitor.getException()));
                    } else {
                        msg.what = 3;
                        b.putString("FILE",zipFile.getName());
                    }
                    msg.setData(b);
                    handler.sendMessage(msg);
                }catch (InterruptedException e) {
                    Bundle b = new Bundle();
                    b.putString("ERROR",e.getMessage());
                    Message msg = new Message();
                    msg.what = 4;
                    msg.setData(b);
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
        // With run-in-thread set, extractAll only starts zip4j's own worker and returns at once.
        zFile.setRunInThread(true);
        zFile.extractAll(descPath);             // 将文件抽出到解压目录(解压)
        // Started after extractAll so that the monitor already reflects this extraction when the
        // poller first reads it.
        progressThread.start();
        // Paths are built from header names under destDir; directory entries are skipped, so an
        // archive holding only folders returns an empty array.
        List headerList = zFile.getFileHeaders();
        List<File> extractedFileList = new ArrayList<File>();
        for(int i = 0; i < headerList.size(); i++) {
            FileHeader fileHeader = (FileHeader)headerList.get(i);
            if(!fileHeader.isDirectory()) {
                extractedFileList.add(new File(destDir, fileHeader.getFileName()));
            }
        }
        File[] extractedFiles = new File[extractedFileList.size()];
        extractedFileList.toArray(extractedFiles);
        return extractedFiles;
    }

    private static void checkEntryPaths(List headerList, File destDir) throws ZipException {
        try {
            String basePath = destDir.getCanonicalPath();
            // The trailing separator stops a sibling like /data/outside from matching the base
            // /data/out.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object o : headerList) {
                FileHeader header = (FileHeader) o;
                // Example: destDir /data/out and entry "../x.txt" resolve to /data/x.txt, which
                // lacks the prefix and is rejected.
                String entryPath = new File(destDir, header.getFileName()).getCanonicalPath();
                // An entry that resolves to the base folder itself is allowed.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
                    throw new ZipException("压缩文件条目路径不合法: " + header.getFileName());
                }
            }
        } catch (IOException e) {
            // Canonicalising touches the file system, so an I/O failure there is wrapped as a
            // ZipException.
            throw new ZipException(e);
        }
    }

    public static File[] unzipFile(String zipFilePath, String descPath, String password, final Handler handler) throws ZipException {
        File file = new File(zipFilePath);
        return unzip(file, descPath, password, handler);
    }

}
