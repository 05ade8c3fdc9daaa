/*
 * Callback pair through which a list row reports being checked or unchecked by its position, so
 * the implementer owns the checked set.
 */
package com.brivetro.teacher.activity.teaching;

public interface IChangeCheckList {
	//被选中的item加入到CheckedList中
	public void addPosition(int position);
	
	//CheckedList中存在该点中的item，则将其删除
	public void removePosition(int position);
}
