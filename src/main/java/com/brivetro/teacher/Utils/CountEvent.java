package com.brivetro.teacher.Utils;

/**
 * EventBus event posted when the class or student counts have changed; count tells which.
 */
public class CountEvent {
	private final int count;

	public CountEvent(int count) {
		this.count = count;
	}
}
