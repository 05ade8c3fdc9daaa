/*
 * Models a paged list reply made of status codes, a timestamp, a request id, a Meta block of
 * paging numbers and a list of Data rows. Gson @SerializedName binds each field to its key,
 * including keys of mixed styles such as "_id", "textBookId", "cover_url" and "filePath" within
 * one row. Nothing here validates or computes; values are held as parsed and read back through
 * getters.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeaExercriseBookBean {

	/**
	 * code and status_code are separate keys and both are kept; either is null when absent.
	 */
	@SerializedName("code") private Integer code;
	@SerializedName("status_code") private Integer statusCode;
	/**
	 * Boxed Integer, so it holds only values in the int range, from -2147483648 to 2147483647, and
	 * is null when absent.
	 */
	@SerializedName("timestamp") private Integer timestamp;
	@SerializedName("meta") private Meta meta;
	/**
	 * Kept as a plain String; no UUID parsing happens here.
	 */
	@SerializedName("request_uuid") private String requestUuid;
	@SerializedName("data") private List<Data> data;

	public Integer getCode() {
		return code;
	}


	public Integer getStatusCode() {
		return statusCode;
	}

	public Integer getTimestamp() {
		return timestamp;
	}

	public Meta getMeta() {
		return meta;
	}

	public String getRequestUuid() {
		return requestUuid;
	}

	public List<Data> getData() {
		return data;
	}

	public void setCode(Integer code) {
		this.code = code;
	}


	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public void setTimestamp(Integer timestamp) {
		this.timestamp = timestamp;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public void setRequestUuid(String requestUuid) {
		this.requestUuid = requestUuid;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * Paging numbers are stored as sent and never checked against each other. For example, total
	 * 45 with per_page 20 is held as is, and no last_page is derived from them here.
	 */
	public static class Meta {

		@SerializedName("total") private Integer total;
		@SerializedName("per_page") private Integer perPage;
		@SerializedName("current_page") private Integer currentPage;
		@SerializedName("last_page") private Integer lastPage;
		/**
		 * from and to are boxed Integers, so each reads null when its key is missing.
		 */
		@SerializedName("from") private Integer from;
		@SerializedName("to") private Integer to;

		public Integer getTotal() {
			return total;
		}

		public Integer getPerPage() {
			return perPage;
		}

		public Integer getCurrentPage() {
			return currentPage;
		}

		public Integer getLastPage() {
			return lastPage;
		}

		public Integer getFrom() {
			return from;
		}

		public Integer getTo() {
			return to;
		}

		public void setTotal(Integer total) {
			this.total = total;
		}

		public void setPerPage(Integer perPage) {
			this.perPage = perPage;
		}

		public void setCurrentPage(Integer currentPage) {
			this.currentPage = currentPage;
		}

		public void setLastPage(Integer lastPage) {
			this.lastPage = lastPage;
		}

		public void setFrom(Integer from) {
			this.from = from;
		}

		public void setTo(Integer to) {
			this.to = to;
		}
	}

	/**
	 * One row of the data array.
	 */
	public static class Data {

		/**
		 * The JSON key "_id" binds to the field id, which getId returns; textBookId is a separate
		 * key and value.
		 */
		@SerializedName("_id") private String id;
		@SerializedName("textBookId") private String textBookId;
		/**
		 * Each annotation string matches the exact spelling of an incoming key. If one string
		 * stops matching, Gson skips that key and the field stays null without any error.
		 */
		@SerializedName("cover_url") private String coverUrl;
		@SerializedName("filePath") private String filePath;
		@SerializedName("name") private String name;
		@SerializedName("learningPhase") private String learningPhase;
		@SerializedName("subject") private String subject;
		@SerializedName("creator") private String creator;
		@SerializedName("updated_at") private String updatedAt;
		@SerializedName("description") private String description;
		/**
		 * status and status_name arrive as separate keys, as do subject and subject_name; neither
		 * value is derived from the other here.
		 */
		@SerializedName("status") private String status;
		@SerializedName("created_at") private String createdAt;
		@SerializedName("subject_name") private String subjectName;
		@SerializedName("status_name") private String statusName;
		/**
		 * The only numeric field in a row; it is boxed, so null when absent.
		 */
		@SerializedName("schoolId") private Integer schoolId;

		public String getId() {
			return id;
		}

		public String getTextBookId() {
			return textBookId;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public String getFilePath() {
			return filePath;
		}

		public String getName() {
			return name;
		}

		public String getLearningPhase() {
			return learningPhase;
		}

		public String getSubject() {
			return subject;
		}

		public String getCreator() {
			return creator;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}

		public String getDescription() {
			return description;
		}

		public String getStatus() {
			return status;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public String getStatusName() {
			return statusName;
		}

		public Integer getSchoolId() {
			return schoolId;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTextBookId(String textBookId) {
			this.textBookId = textBookId;
		}

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLearningPhase(String learningPhase) {
			this.learningPhase = learningPhase;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void setCreator(String creator) {
			this.creator = creator;
		}

		public void setUpdatedAt(String updatedAt) {
			this.updatedAt = updatedAt;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public void setSchoolId(Integer schoolId) {
			this.schoolId = schoolId;
		}
	}
}
