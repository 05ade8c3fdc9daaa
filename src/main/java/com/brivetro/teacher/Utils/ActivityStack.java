/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton. Callers push
 * and remove activities, and the finish methods walk the stack from oldest to newest. The stack
 * itself is static and is created on the first push.
 */
package com.brivetro.teacher.Utils;

import android.app.Activity;

import java.util.Stack;

/** 
 * Activity压栈出栈
 * 
 */
public class ActivityStack {
	
	/**
	 * The oldest activity is at index 0 and the newest is at the end; the field stays null until
	 * the first push.
	 */
	private static  Stack<Activity> activities;
	private static ActivityStack instance;
	
	private ActivityStack(){}
	
	public static ActivityStack getInstance(){
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void push(Activity activity) {
		if (activities==null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}
	
	public void remove(Activity activity) {
		if (activity!=null) {
			activities.remove(activity);
		}
	}
	
	/** 
	 * 结束所有Activity,除最后一个
	 */
    public void finishAllButTop() {
    	// With three entries, indexes 0 and 1 are finished and the loop stops at 2, leaving the
    	// newest. Finished activities stay in the stack.
    	if (activities!=null&&activities.size()>0) {
    		 for (int i = 0; i < activities.size(); i++) {
				 if((i+1)== activities.size()) {
					 break;
				 } else if (activities.get(i)!= null) {
					 activities.get(i).finish();
				 }
			 }
			return;
		}
    }
    public void finishAll() {
	 for (int i = 0; i < activities.size(); i++) {
		 if (activities.get(i)!= null) {
			 activities.get(i).finish();
		 }
	 }
	 activities.clear();
    }
    /** The most recently pushed activity, or null when none is open. */
    public Activity currentActivity() {
        return (activities == null || activities.isEmpty()) ? null : activities.lastElement();
    }

    public Activity top () {
    	return activities.lastElement();
    }
}
