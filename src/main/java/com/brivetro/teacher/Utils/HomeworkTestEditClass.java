/*
 * Keeps three shared objects in static fields: the homework edit list, a TestIdInfo and a map.
 * Each getter creates its object on the first call and returns that same object afterwards, so
 * every caller reads and edits one shared copy.
 */
package com.brivetro.teacher.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单例模式,用以生成发布作业数据
 */
public class HomeworkTestEditClass {
	private static List<HomeworkEditList> list;
	private static TestIdInfo testeditinfo;
	private static Map<String, Object> map;

	// 获取发布作业用到的map
	public static Map<String, Object> getHomework_Exam_info() {
		// The map is created empty and keeps whatever entries callers put into it, because nothing
		// here clears or replaces it.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		return map;
	}


	public static TestIdInfo getHomework_Exam_Data() {
		if (testeditinfo == null) {
			testeditinfo = new TestIdInfo();
		}
		return testeditinfo;
	}
	
	// 获取作业编辑列表
	public static List<HomeworkEditList> getInstance() {
		if (list == null) {
			list = new ArrayList<HomeworkEditList>();
		}
		return list;
	}

	// 构造函数，私有，避免用户直接new生成多余实例
	private HomeworkTestEditClass() {

	}
}
