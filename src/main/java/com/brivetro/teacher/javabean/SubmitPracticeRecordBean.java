/*
 * Holds a response with server metadata and a list of Data records, each carrying ids, an address,
 * an image name, a file name, a status and a time. Gson @SerializedName binds the JSON keys
 * "_server", "_ip", "updateTime" and "data" to these fields. Both classes override toString, and
 * the outer one nests each record's text inside its own, giving a single line per response.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmitPracticeRecordBean {
	@SerializedName("_server") private String server;
	@SerializedName("_ip") private String ip;
	@SerializedName("updateTime") private String updateTime;

	@Override
	public String toString() {
		// Concatenating data calls List.toString, which in turn calls Data.toString on each
		// element. With one record the output ends like data=[Data{id='…', …}]}, and a null list
		// prints data=null.
		return "SubmitPracticeRecordBean{" +
				"server='" + server + '\'' +
				", ip='" + ip + '\'' +
				", updateTime='" + updateTime + '\'' +
				", data=" + data +
				'}';
	}

	/**
	 * Declared after toString but still an ordinary field; where it sits in the class has no
	 * effect on Gson binding.
	 */
	@SerializedName("data") private List<Data> data;

	public String getServer() {
		return server;
	}

	public String getIp() {
		return ip;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public List<Data> getData() {
		return data;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * Static nested, so records can be created without an outer SubmitPracticeRecordBean.
	 */
	public static class Data {

		@SerializedName("id") private String id;
		@SerializedName("user_id") private String userId;
		/**
		 * The annotations map snake_case keys such as ai_homework_id and pen_page_id to camelCase
		 * fields. Renaming a field is harmless, but changing an annotation string leaves that
		 * field null for inputs that use the old key.
		 */
		@SerializedName("ai_homework_id") private String aiHomeworkId;
		@SerializedName("pen_page_id") private String penPageId;
		@SerializedName("address") private String address;
		@SerializedName("img_name") private String imgName;
		/**
		 * A per-record update_time, separate from the envelope's updateTime key.
		 */
		@SerializedName("update_time") private String updateTime;
		@SerializedName("status") private String status;
		@SerializedName("file_name") private String fileName;

		public String getId() {
			return id;
		}

		public String getUserId() {
			return userId;
		}

		public String getAiHomeworkId() {
			return aiHomeworkId;
		}

		public String getPenPageId() {
			return penPageId;
		}

		public String getAddress() {
			return address;
		}

		public String getImgName() {
			return imgName;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getStatus() {
			return status;
		}

		public String getFileName() {
			return fileName;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setAiHomeworkId(String aiHomeworkId) {
			this.aiHomeworkId = aiHomeworkId;
		}

		public void setPenPageId(String penPageId) {
			this.penPageId = penPageId;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setImgName(String imgName) {
			this.imgName = imgName;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public String toString() {
			// Quotes every value, so a null field prints as 'null'.
			return "Data{" +
					"id='" + id + '\'' +
					", userId='" + userId + '\'' +
					", aiHomeworkId='" + aiHomeworkId + '\'' +
					", penPageId='" + penPageId + '\'' +
					", address='" + address + '\'' +
					", imgName='" + imgName + '\'' +
					", updateTime='" + updateTime + '\'' +
					", status='" + status + '\'' +
					", fileName='" + fileName + '\'' +
					'}';
		}
	}
}
