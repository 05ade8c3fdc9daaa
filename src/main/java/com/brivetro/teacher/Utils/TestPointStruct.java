/*
 * Holds one knowledge point's id, name, mastery degree and type as plain fields with getters and
 * setters, and no validation.
 */
package com.brivetro.teacher.Utils;

public class TestPointStruct {

	// 知识点id
	private String PointId;
	// 知识点名称
	private String PointName;
	// 知识点掌握程度
	private double MasterDegree;
	// 知识点分类
	private int Type;

	public void setType(int type) {
		this.Type = type;
	}

	public int getType() {
		return Type;
	}

	public void setPointId(String pointId) {
		this.PointId = pointId;
	}

	public String getPointId() {
		return PointId;
	}

	public void setPointName(String pointName) {
		this.PointName = pointName;
	}

	public String getPointName() {
		return PointName;
	}

	/**
	 * Any double is stored as given; no range is enforced.
	 */
	public void setMasterDegree(double masterDegree) {
		this.MasterDegree = masterDegree;
	}

	public double getMasterDegree() {
		return MasterDegree;
	}

}
