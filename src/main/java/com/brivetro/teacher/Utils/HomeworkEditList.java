/*
 * Mutable bean for one entry of the homework edit list: id, type, name, unit id, class id, a State
 * flag and its tests as HomeworkTestEdit2List2Message items. HomeworkTestEditClass keeps the
 * shared list of these entries.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

// 作业编辑列表实体类
public class HomeworkEditList {
	private int Id;
	private int Type;
	private String Name;
	private String Unit_Id;
	private int Class_Id;
	private boolean State;
	/**
	 * Stays null until setTestList is called. The setter stores the given reference, so later
	 * changes to that list show here.
	 */
	private List<HomeworkTestEdit2List2Message> TestList;

	public void setTestList(List<HomeworkTestEdit2List2Message> list) {
		this.TestList = list;
	}

	public List<HomeworkTestEdit2List2Message> getTestList() {
		return TestList;
	}

	public HomeworkEditList() {
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getId() {
		return Id;
	}

	public void setType(int type) {
		this.Type = type;
	}

	public int getType() {
		return Type;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getName() {
		return Name;
	}

	/**
	 * These accessors are named setUnitId/getUnitId although the field is Unit_Id.
	 */
	public void setUnitId(String unit_id) {
		this.Unit_Id = unit_id;
	}

	public String getUnitId() {
		return Unit_Id;
	}

	public void setClassId(int class_id) {
		this.Class_Id = class_id;
	}

	public int getClassId() {
		return Class_Id;
	}

	public void setState(boolean state) {
		this.State = state;
	}

	public boolean getState() {
		return State;
	}

	/**
	 * Prints TestList through each element's own toString; an unset list prints as "null".
	 */
	@Override
	public String toString() {
		return "HomeworkEditList [Id=" + Id + ", Type=" + Type + ", Name="
				+ Name + ", Unit_Id=" + Unit_Id + ", Class_Id=" + Class_Id
				+ ", State=" + State + ", TestList=" + TestList + "]";
	}

}
