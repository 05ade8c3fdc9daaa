/*
 * Plain data holder for one class report row: class name, pass count, total and rate, plus a
 * summary flag that ClassReportAdapter uses to pick the summary row layout.
 */
package com.brivetro.teacher.activity.manage;

public class ClassReport {

	private int total;
	private int passCount;
	/**
	 * Whole-number percentage stored as given; the adapter appends "%", so 85 shows as "85%".
	 */
	private int rate;
	private String className;
	private boolean summary;

	public int getPassCount() {
		return passCount;
	}

	public int getTotal() {
		return total;
	}

	public int getRate() {
		return rate;
	}

	public String getClassName() {
		return className;
	}

	public boolean isSummary() {
		return summary;
	}

	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}

	public void setSummary(boolean summary) {
		this.summary = summary;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
