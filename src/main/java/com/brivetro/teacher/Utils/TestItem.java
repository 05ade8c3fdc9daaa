/*
 * Names one test with an int id and a checked flag; two items are equal exactly when their ids
 * match, whatever their names or states.
 */
package com.brivetro.teacher.Utils;

import java.util.Objects;

public class TestItem {
    private int TestId;
    private String TestName;
    private boolean State;

    public TestItem() {
        super();
    }//构造方法

    public int getTestId() {
        return TestId;
    }

    public String getTestName() {
        return TestName;
    }

    public void setChecked(boolean State) {
        this.State = State;
    }

    public void setTestId(int TestId) {
        this.TestId = TestId;
    }

    public void setTestName(String TestName) {
        this.TestName = TestName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a TestItem.
        if (obj == null || obj.getClass() != TestItem.class) return false;
        TestItem testItem = (TestItem) obj;
        return TestId == testItem.TestId;
    }

    @Override
    public int hashCode() {
        // Hashes only TestId to stay consistent with equals; for example, items with id 7 named
        // "A" and "B" collide in a HashSet and only the first is kept.
        return Objects.hash(TestId);
    }

    @Override
    public String toString() {
        return "HomeworkTestEdit2List2Message [TestId=" + TestId
                + ", TestName=" + TestName + ", State=" + State + "]";
    }

}
