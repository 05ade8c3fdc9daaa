/*
 * When run on the UI thread, shows the waiting overlay with the listener's rationale text through
 * showPromptMessage.
 */
package com.brivetro.teacher.Utils.permission;

class ShowPromptRunnable implements Runnable {
    final SettingsClickListener listener;
    ShowPromptRunnable(SettingsClickListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.permissionsUtil.showPromptMessage(listener.promptMessage);
    }

}
