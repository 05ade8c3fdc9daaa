package com.brivetro.teacher.view;

/** Called when the user confirms a popup (StudentMovePopup). */
public interface ConfirmListener {
    void OnClickListener();
}
