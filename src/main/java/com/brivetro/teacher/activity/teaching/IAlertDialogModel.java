package com.brivetro.teacher.activity.teaching;

//专为MyAlertDialogUtil 设计的接口
//将MyAlertDialogUtil  中的确定、取消两个Button点击事件传出去
public interface IAlertDialogModel {
	/**
	 * Implementers supply what the confirm and cancel buttons of the dialog do.
	 */
	public void onEnterClick();
	public void onCancelClick();
}
