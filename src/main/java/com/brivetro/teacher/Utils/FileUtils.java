package com.brivetro.teacher.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the notebook, exercise-book and review screens: files in a folder, copies, zip
 * extraction, UTF-8 text files and sizes. Several names do the same job for different callers.
 */
public class FileUtils {

	/** The file name in dir; dir is created if missing. */
	public static File getFile(String dir, String name) {
		new File(dir).mkdirs();
		return new File(dir, name);
	}

	/** Like getFile, and the empty file is created too. */
	public static File createFile(String dir, String name) {
		File file = getFile(dir, name);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void copyFile(String src, String dst) {
		File to = new File(dst);
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
			copy(in, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void unzipFile(String src, String dst) {
		copyFile(src, dst);
	}

	/** Extracts the zip into dir and returns the extracted files, in zip order. */
	public static List<File> extractZip(String zipPath, String dir) {
		List<File> files = new ArrayList<File>();
		String base;
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
			base = new File(dir).getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				// An entry naming a place outside dir ("../x") is skipped.
				if (!out.getCanonicalPath().startsWith(base)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					copy(zin, os);
				}
				files.add(out);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files;
	}

	public static List<File> unzipFiles(String zipPath, String dir) {
		return extractZip(zipPath, dir);
	}

	public static List<File> getUnzipFiles(String zipPath, String dir) {
		return extractZip(zipPath, dir);
	}

	/** The file's text as UTF-8, or "" if it cannot be read. */
	public static String readText(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String readFile(String path) {
		return readText(path);
	}

	public static String readFileText(String path) {
		return readText(path);
	}

	/** Writes content as UTF-8 to name in dir, replacing the file, and returns it. */
	public static File writeText(String content, String dir, String name) {
		File file = getFile(dir, name);
		try {
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static File writeFile(String content, String dir, String name) {
		return writeText(content, dir, name);
	}

	public static File writeTextFile(String content, String dir, String name) {
		return writeText(content, dir, name);
	}

	public static File writeTxtFile(String content, String dir, String name) {
		return writeText(content, dir, name);
	}

	/** The files (not folders) directly in dir; empty if dir does not exist. */
	public static List<File> listFiles(File dir) {
		List<File> list = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					list.add(f);
				}
			}
		}
		return list;
	}

	/** The file's size in unit 1 B, 2 KB, 3 MB or 4 GB, e.g. "1.25MB". */
	public static String getFileInfo(String path, int unit) {
		double size = new File(path).length();
		String[] names = {"B", "KB", "MB", "GB"};
		unit = Math.max(1, Math.min(4, unit));
		for (int i = 1; i < unit; i++) {
			size /= 1024;
		}
		return new DecimalFormat("#.00").format(size) + names[unit - 1];
	}

	public static String describeFile(String path, int unit) {
		return getFileInfo(path, unit);
	}

	/** The size of everything under path, in the largest unit that keeps it at least 1. */
	public static String getFolderSize(String path) {
		double size = sizeOf(new File(path));
		String[] names = {"B", "KB", "MB", "GB"};
		int i = 0;
		while (size >= 1024 && i < names.length - 1) {
			size /= 1024;
			i++;
		}
		return new DecimalFormat("0.00").format(size) + names[i];
	}

	/** Deletes everything inside path; the folder itself stays. */
	public static void clearFolder(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					clearFolder(f.getPath());
				}
				f.delete();
			}
		}
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				total += sizeOf(f);
			}
		}
		return total;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
