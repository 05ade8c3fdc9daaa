/*
 * Second-level entry listed under HomeworkTestEdit2List1Message and HomeworkEditList: a test id,
 * its name and a State flag that defaults to false.
 */
package com.brivetro.teacher.Utils;

public class HomeworkTestEdit2List2Message {
	private int TestId;
	private String TestName;
	private boolean State;

	public HomeworkTestEdit2List2Message() {

	}

	public void setTestId(int testid) {
		this.TestId = testid;
	}

	public int getTestId() {
		return TestId;
	}

	public void setTestName(String testname) {
		this.TestName = testname;
	}

	public String getTestName() {
		return TestName;
	}

	public void setState(boolean state) {
		this.State = state;
	}

	public boolean getState() {
		return State;
	}

	@Override
	public String toString() {
		return "HomeworkTestEdit2List2Message [TestId=" + TestId + ", TestName="
				+ TestName + ", State=" + State + "]";
	}
}
