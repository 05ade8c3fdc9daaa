/*
 * Holds one parsed response. Gson fills the outer fields, the nested Data and its StructureInfo
 * list from the JSON keys named in @SerializedName, so Java field names can change freely while
 * the annotation strings must match the payload. Values pass only through plain getters and
 * setters, with no validation or conversion, and a key missing from the JSON leaves its field
 * null. toString walks the whole tree, printing Data and each StructureInfo through their own
 * toString.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaperStructureInfoBean {

	/**
	 * The JSON keys begin with an underscore while the Java fields drop it, and only the
	 * annotation links the two.
	 */
	@SerializedName("_server")
	private String server;
	@SerializedName("_ip")
	private String ip;
	@SerializedName("updateTime")
	private String updateTime;

	@SerializedName("data")
	private Data data;

	public String getServer() {
		return server;
	}

	public String getIp() {
		return ip;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public Data getData() {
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

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null server prints as server='null',
		// while data is printed bare through Data.toString.
		return "PaperStructureInfoBean{" +
				"server='" + server + '\'' +
				", ip='" + ip + '\'' +
				", updateTime='" + updateTime + '\'' +
				", data=" + data +
				'}';
	}

	public static class Data {
		@SerializedName("name")
		private String name;
		@SerializedName("score")
		private String score;
		/**
		 * Integer rather than int, so a missing need_time stays null, and unboxing it into an int
		 * throws NullPointerException.
		 */
		@SerializedName("need_time")
		private Integer needTime;
		@SerializedName("knowledge_number")
		private String knowledgeNumber;

		/**
		 * The list is stored and returned as the same reference, so edits made through
		 * getStructureInfo show up in this object.
		 */
		@SerializedName("structure_info")
		private List<StructureInfo> structureInfo;

		public String getName() {
			return name;
		}

		public String getScore() {
			return score;
		}

		public Integer getNeedTime() {
			return needTime;
		}

		public String getKnowledgeNumber() {
			return knowledgeNumber;
		}

		public List<StructureInfo> getStructureInfo() {
			return structureInfo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public void setNeedTime(Integer needTime) {
			this.needTime = needTime;
		}

		public void setKnowledgeNumber(String knowledgeNumber) {
			this.knowledgeNumber = knowledgeNumber;
		}

		public void setStructureInfo(List<StructureInfo> structureInfo) {
			this.structureInfo = structureInfo;
		}

		@Override
		public String toString() {
			return "Data{" +
					"name='" + name + '\'' +
					", score='" + score + '\'' +
					", needTime=" + needTime +
					", knowledgeNumber='" + knowledgeNumber + '\'' +
					", structureInfo=" + structureInfo +
					'}';
		}

		public static class StructureInfo {
			@SerializedName("id")
			private String id;
			@SerializedName("struct_id")
			private String structId;
			@SerializedName("name")
			private String name;
			/**
			 * struct_order is held as a String, so sorting on it compares text and puts "10"
			 * before "9".
			 */
			@SerializedName("struct_order")
			private String structOrder;
			@SerializedName("test_number")
			private Integer testNumber;

			public String getId() {
				return id;
			}

			public String getStructId() {
				return structId;
			}

			public String getName() {
				return name;
			}

			public String getStructOrder() {
				return structOrder;
			}

			public Integer getTestNumber() {
				return testNumber;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setStructId(String structId) {
				this.structId = structId;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setStructOrder(String structOrder) {
				this.structOrder = structOrder;
			}

			public void setTestNumber(Integer testNumber) {
				this.testNumber = testNumber;
			}

			@Override
			public String toString() {
				return "StructureInfo{" +
						"id='" + id + '\'' +
						", structId='" + structId + '\'' +
						", name='" + name + '\'' +
						", structOrder='" + structOrder + '\'' +
						", testNumber=" + testNumber +
						'}';
			}
		}
	}
}
