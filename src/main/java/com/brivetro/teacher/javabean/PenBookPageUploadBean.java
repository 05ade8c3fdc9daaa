/*
 * Carries a Data record plus a separate pageAddress string, with plain accessors and no checks.
 * Both classes implement Serializable, so the whole object can be written with Java serialization.
 * Neither declares serialVersionUID, so changing the fields changes the computed one.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;

public class PenBookPageUploadBean implements Serializable {
	private Data data;
	private String pageAddress;

	public Data getData() {
		return data;
	}

	public String getPageAddress() {
		return pageAddress;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setPageAddress(String pageAddress) {
		this.pageAddress = pageAddress;
	}

	@Override
	public String toString() {
		return "PenBookPageUploadBean{" +
				"data=" + data +
				", pageAddress='" + pageAddress + '\'' +
				'}';
	}

	/**
	 * Must stay Serializable because the outer class holds it in a non-transient field, so writing
	 * the outer object fails if Data cannot be serialized.
	 */
	public static class Data implements Serializable {

		private String page;
		private String id;
		private String fileName;
		private String imgName;

		public String getPage() {
			return page;
		}

		public String getId() {
			return id;
		}

		public String getFileName() {
			return fileName;
		}

		public String getImgName() {
			return imgName;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public void setImgName(String imgName) {
			this.imgName = imgName;
		}

		@Override
		public String toString() {
			return "Data{" +
					"id='" + id + '\'' +
					", page='" + page + '\'' +
					", imgName='" + imgName + '\'' +
					", fileName='" + fileName + '\'' +
					'}';
		}
	}
}
