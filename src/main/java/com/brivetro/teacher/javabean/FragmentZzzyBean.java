/*
 * Holds one selectable unit row: a mutable isSelect flag for UI state kept alongside status, id
 * and name strings.
 */
package com.brivetro.teacher.javabean;

public class FragmentZzzyBean {
    /**
     * Defaults to false, and only setSelect changes it.
     */
    private boolean isSelect;
    private String status;
    private String unitId;
    private String unitName;


    public String getStatus() {
        return status;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        // Prints under the label RecordTypeBean, with unitId shown as id and unitName as title.
        // isSelect is not printed.
        return "RecordTypeBean{" +
                "id=" + unitId +
                ", title='" + unitName + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
