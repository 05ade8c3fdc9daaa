package com.brivetro.teacher.Utils;

/**
 * One question of a test record: its score share and the answer the page shows (teacherName), with the spoken-test fields phone, idNumber and count.
 */
public class TeacherInfoBean {
	private double price;
	private int score;
	private boolean enabled;
	private boolean visible;
	private String teacherName;
	private String phone;
	private String idNumber;
	private int count;

	public void setPrice(double price) {
		this.price = price;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
