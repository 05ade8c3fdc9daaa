/*
 * Runs on its own thread: hands the homework of the first result entry in bean to
 * homeworkDispatcher.saveHomeworkPublish, whose HomeworkDispatchCallback reports the save outcome
 * through handler's callback.
 */
package com.brivetro.teacher.Utils;

import com.brivetro.teacher.javabean.PublishVacationHomeworkSuccessBean;

class HomeworkDispatchRunnable implements Runnable {

    final PublishVacationHomeworkResponseHandler handler;
    final PublishVacationHomeworkSuccessBean bean;

    HomeworkDispatchRunnable(PublishVacationHomeworkResponseHandler handler, PublishVacationHomeworkSuccessBean bean) {
        this.handler = handler;
        this.bean = bean;
    }

    @Override
    public void run() {
        handler.api.homeworkDispatcher.saveHomeworkPublish(bean.getResult().get(0).getHomework(),new HomeworkDispatchCallback(this));
    }
}
