/*
 * Holds one queued download: a file name and a numeric type that DownloadFiles.DownloadFile uses
 * to pick the server and local subfolders.
 */
package com.brivetro.teacher.Utils;

public class DFile {
	private String File_name;
	private int File_type;
	
	public String getFile_name() {
		return File_name;
	}
	public void setFile_name(String file_name) {
		File_name = file_name;
	}
	public int getFile_type() {
		return File_type;
	}
	public void setFile_type(int file_type) {
		File_type = file_type;
	}
}
