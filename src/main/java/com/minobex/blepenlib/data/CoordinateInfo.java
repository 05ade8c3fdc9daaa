package com.minobex.blepenlib.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Changing the fields
 * makes earlier serialized instances unreadable.
 */
public class CoordinateInfo implements Serializable {
    public int state; //笔的状态
    public String pageAddress; //页面地址
    public int coordX; //X坐标值
    public int coordY; //Y坐标值
    public int coordForce; //压力值
    public int strokeNum; //笔画间隔值
    public long time; //时间戳
    public int coordMode; //坐标类型
    public boolean offline; //是否为离线坐标
    public int totalSize; //该段内容总共切割成多少份
    public int receiveSize; //该部分内容是第几份

    /**
     * coordMode is the first parameter but is stored after time, so callers must pass it first.
     */
    public CoordinateInfo(int coordMode, int state, String pageAddress, int coordX, int coordY, int coordForce, int strokeNum,
                          long time, boolean offline, int totalSize, int receiveSize) {
        this.state = state;
        this.pageAddress = pageAddress;
        this.coordX = coordX;
        this.coordY = coordY;
        this.coordForce = coordForce;
        this.strokeNum = strokeNum;
        this.time = time;
        this.coordMode = coordMode;
        this.offline = offline;
        this.totalSize = totalSize;
        this.receiveSize = receiveSize;
    }

    @Override
    public String toString() {
        return "CoordinateInfo{" +
                "state=" + state +
                ", pageAddress='" + pageAddress + '\'' +
                ", coordX=" + coordX +
                ", coordY=" + coordY +
                ", coordForce=" + coordForce +
                ", strokeNum=" + strokeNum +
                ", time=" + time +
                ", coordMode=" + coordMode +
                ", offline=" + offline +
                ", totalSize=" + totalSize +
                ", receiveSize=" + receiveSize +
                '}';
    }
}
