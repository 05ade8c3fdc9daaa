/*
 * Maps a nested JSON document through Gson. The top level holds two single Integer values, a
 * String list and an Integer list, plus a list of Mpts, and each Mpts holds a list of Pts. Every
 * field name matches its @SerializedName key, so the annotations only pin the keys against
 * renaming. Data comes in through deserialization or the setters and goes out through the getters,
 * with no checks or conversion, and toString prints the whole tree through each nested toString.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PenPagePrsBean {

	/**
	 * Integer wrappers keep an absent key as null rather than 0.
	 */
	@SerializedName("dpcs")
	private Integer dpcs;
	@SerializedName("dlw")
	private Integer dlw;
	@SerializedName("pcs")
	private List<String> pcs;
	@SerializedName("lw")
	private List<Integer> lw;

	@SerializedName("mpts")
	private List<Mpts> mpts;

	public Integer getDpcs() {
		return dpcs;
	}

	public Integer getDlw() {
		return dlw;
	}

	public List<String> getPcs() {
		return pcs;
	}

	public List<Integer> getLw() {
		return lw;
	}

	public List<Mpts> getMpts() {
		return mpts;
	}

	public void setDpcs(Integer dpcs) {
		this.dpcs = dpcs;
	}

	public void setDlw(Integer dlw) {
		this.dlw = dlw;
	}

	public void setPcs(List<String> pcs) {
		this.pcs = pcs;
	}

	public void setLw(List<Integer> lw) {
		this.lw = lw;
	}

	public void setMpts(List<Mpts> mpts) {
		this.mpts = mpts;
	}

	@Override
	public String toString() {
		// Fields print in a different order than they are declared, with pcs before dpcs.
		return "PenPagePrsBean{" +
				"pcs=" + pcs +
				", dpcs=" + dpcs +
				", lw=" + lw +
				", dlw=" + dlw +
				", mpts=" + mpts +
				'}';
	}

	public static class Mpts {
		@SerializedName("index")
		private String index;
		@SerializedName("tid")
		private String tid;
		@SerializedName("pageNo")
		private String pageNo;

		@SerializedName("pts")
		private List<Pts> pts;

		public String getIndex() {
			return index;
		}

		public String getTid() {
			return tid;
		}

		public String getPageNo() {
			return pageNo;
		}

		public List<Pts> getPts() {
			return pts;
		}

		public void setIndex(String index) {
			this.index = index;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public void setPageNo(String pageNo) {
			this.pageNo = pageNo;
		}

		public void setPts(List<Pts> pts) {
			this.pts = pts;
		}

		@Override
		public String toString() {
			return "Mpts{" +
					"index='" + index + '\'' +
					", tid='" + tid + '\'' +
					", pageNo='" + pageNo + '\'' +
					", pts=" + pts +
					'}';
		}

		public static class Pts {
			@SerializedName("type")
			private String type;
			@SerializedName("value")
			private String value;
			/**
			 * pt holds its items as Strings, so any numeric use needs parsing by the caller.
			 */
			@SerializedName("pt")
			private List<String> pt;

			public String getType() {
				return type;
			}

			public String getValue() {
				return value;
			}

			public List<String> getPt() {
				return pt;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public void setPt(List<String> pt) {
				this.pt = pt;
			}

			@Override
			public String toString() {
				return "Pts{" +
						"type='" + type + '\'' +
						", value='" + value + '\'' +
						", pt=" + pt +
						'}';
			}
		}

	}
}
