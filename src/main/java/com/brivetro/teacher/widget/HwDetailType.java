/*
 * Lists the homework detail types, each with an integer code, and groups them into word tests and
 * composition tests through static checks.
 */
package com.brivetro.teacher.widget;

import java.io.Serializable;

// 作业类型
public enum HwDetailType implements Serializable {
	GENERAL(0), PERSONALIZED_BS(1), PERSONALIZED_RJ(2), RJDH(3), BDC(4), DCGD(5), PERSONALIZED_BDC(6), PERSONALIZED_DCGD(7),COMPOSITON(8);

	private int type;

	private HwDetailType(int type) {
		this.type = type;
	}

	// 是否单词类测试
	public static boolean isWordTest(HwDetailType type) {
		// True only for the four word-test kinds, plain and personalized; any other value,
		// including null, gives false.
		if (type == BDC || type == DCGD || type == PERSONALIZED_BDC || type == PERSONALIZED_DCGD) {
			return true;
		}
		return false;
	}
	/**
	 * 是否作文测试
	 */
	 public static boolean isCompositonTest(HwDetailType type) {
		 return type ==  COMPOSITON;
	}
}
