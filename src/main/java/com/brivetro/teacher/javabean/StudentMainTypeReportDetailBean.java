/*
 * Holds a parsed report made of a top-level envelope, one Count summary and a list of Levels rows.
 * Each field carries a Gson @SerializedName, so its JSON key stays fixed even if the Java name
 * changes; for example, JSON "_ip" lands in ip. The outer class and both nested classes implement
 * Serializable, so the whole tree can pass through Java serialization as one object. Methods only
 * read or write their own field, and any key absent from the input leaves its field null.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization identity comes from the default serialVersionUID, which the JVM computes from this
 * class's members. Adding or removing a member therefore makes copies serialized earlier fail to
 * deserialize.
 */
public class StudentMainTypeReportDetailBean implements Serializable {

	/**
	 * A single summary object, kept apart from the per-row entries in levels. It stays null when
	 * the input has no "count" key.
	 */
	@SerializedName("count") private Count count;
	@SerializedName("_ip") private String ip;
	/**
	 * Boxed Integer, so an absent key reads as null rather than 0. Unboxing it into an int without
	 * a null check throws NullPointerException.
	 */
	@SerializedName("length") private Integer length;
	@SerializedName("_server") private String server;
	@SerializedName("updateTime") private String updateTime;
	/**
	 * The list's elements are written along with the outer object, so Levels must stay
	 * Serializable for this bean to serialize.
	 */
	@SerializedName("levels") private List<Levels> levels;

	public Count getCount() {
		return count;
	}

	public String getIp() {
		return ip;
	}

	public Integer getLength() {
		return length;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through the result change this
	 * bean.
	 */
	public List<Levels> getLevels() {
		return levels;
	}

	public String getServer() {
		return server;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setCount(Count count) {
		this.count = count;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes to that list show up here.
	 */
	public void setLevels(List<Levels> levels) {
		this.levels = levels;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Static nested, so a Count can be created without an outer instance.
	 */
	public static class Count implements Serializable{

		@SerializedName("id") private String id;
		@SerializedName("grade_id") private String gradeId;
		@SerializedName("version_id") private String versionId;
		@SerializedName("user_id") private String userId;
		@SerializedName("level") private String level;
		@SerializedName("month") private String month;
		@SerializedName("practice_times") private String practiceTimes;
		/**
		 * totalCount, masterCount and practiceTimes are Strings. Parse them before doing
		 * arithmetic: Integer.parseInt("12") gives 12, while "12" + 1 gives "121".
		 */
		@SerializedName("total_count") private String totalCount;
		@SerializedName("master_count") private String masterCount;
		/**
		 * The only count typed as Integer rather than String, so read it with an int comparison,
		 * not equals against text. It is null when the key is absent.
		 */
		@SerializedName("unmaster_count") private Integer unmasterCount;
		@SerializedName("created_at") private String createdAt;
		@SerializedName("updated_at") private String updatedAt;

		public String getId() {
			return id;
		}

		public String getGradeId() {
			return gradeId;
		}

		public String getVersionId() {
			return versionId;
		}

		public String getUserId() {
			return userId;
		}


		public String getLevel() {
			return level;
		}

		public String getMonth() {
			return month;
		}

		public String getPracticeTimes() {
			return practiceTimes;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public String getMasterCount() {
			return masterCount;
		}

		public Integer getUnmasterCount() {
			return unmasterCount;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setGradeId(String gradeId) {
			this.gradeId = gradeId;
		}

		public void setVersionId(String versionId) {
			this.versionId = versionId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}


		public void setLevel(String level) {
			this.level = level;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public void setPracticeTimes(String practiceTimes) {
			this.practiceTimes = practiceTimes;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public void setMasterCount(String masterCount) {
			this.masterCount = masterCount;
		}

		public void setUnmasterCount(Integer unmasterCount) {
			this.unmasterCount = unmasterCount;
		}

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}

		public void setUpdatedAt(String updatedAt) {
			this.updatedAt = updatedAt;
		}
	}

	/**
	 * One row of the "levels" array. It repeats many of Count's keys and adds change_flag,
	 * main_type, main_type_name and pindex.
	 */
	public static class Levels implements Serializable{

		/**
		 * changeFlag and pindex are boxed Integers, null when their keys are absent, so check for
		 * null before unboxing.
		 */
		@SerializedName("change_flag") private Integer changeFlag;
		@SerializedName("created_at") private String createdAt;
		@SerializedName("grade_id") private String gradeId;
		@SerializedName("id") private String id;
		@SerializedName("level") private String level;
		@SerializedName("main_type") private String mainType;
		@SerializedName("main_type_name") private String mainTypeName;
		/**
		 * As in Count, masterCount, totalCount and practiceTimes arrive as Strings and need
		 * parsing before any arithmetic.
		 */
		@SerializedName("master_count") private String masterCount;
		@SerializedName("month") private String month;
		@SerializedName("pindex") private Integer pindex;
		@SerializedName("practice_times") private String practiceTimes;
		@SerializedName("total_count") private String totalCount;
		@SerializedName("updated_at") private String updatedAt;
		@SerializedName("user_id") private String userId;
		@SerializedName("version_id") private String versionId;

		public Integer getChangeFlag() {
			return changeFlag;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public String getGradeId() {
			return gradeId;
		}

		public String getId() {
			return id;
		}

		public String getLevel() {
			return level;
		}

		public String getMainType() {
			return mainType;
		}

		public String getMainTypeName() {
			return mainTypeName;
		}

		public String getMasterCount() {
			return masterCount;
		}

		public String getMonth() {
			return month;
		}

		public Integer getPindex() {
			return pindex;
		}

		public String getPracticeTimes() {
			return practiceTimes;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}

		public String getUserId() {
			return userId;
		}

		public String getVersionId() {
			return versionId;
		}

		public void setChangeFlag(Integer changeFlag) {
			this.changeFlag = changeFlag;
		}

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}

		public void setGradeId(String gradeId) {
			this.gradeId = gradeId;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setMainType(String mainType) {
			this.mainType = mainType;
		}

		public void setMainTypeName(String mainTypeName) {
			this.mainTypeName = mainTypeName;
		}

		public void setMasterCount(String masterCount) {
			this.masterCount = masterCount;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public void setPindex(Integer pindex) {
			this.pindex = pindex;
		}

		public void setPracticeTimes(String practiceTimes) {
			this.practiceTimes = practiceTimes;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public void setUpdatedAt(String updatedAt) {
			this.updatedAt = updatedAt;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setVersionId(String versionId) {
			this.versionId = versionId;
		}
	}
}
