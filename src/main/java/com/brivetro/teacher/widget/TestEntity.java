/*
 * An immutable pie-chart element that returns, unchanged through its IPieElement getters, the
 * value, color string, description and total count given to its constructor.
 */
package com.brivetro.teacher.widget;

public class TestEntity implements IPieElement{

	
	private float mValue;
	private String mColor;
	private String mDescription;  //将渲染在饼图上
	private int mTotalNum;

	public TestEntity(float value,String color,String description,int totalNum){
		mValue = value;
		mColor = color;
		mDescription = description;
		mTotalNum = totalNum;
	}
	
	@Override
	public float getValue() {
		return mValue;
	}

	@Override
	public String getColor() {
		return mColor;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public int getTotalNum() {
		return mTotalNum;
	}

}
