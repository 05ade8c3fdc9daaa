/*
 * Sets one local task's status to "2", except for rows at status 1. Only if the task already has a
 * server id, it sends the row through modifyRecord, and ResetStatusCallback sets status "0" once
 * the server accepts it.
 */
package com.brivetro.teacher.Utils;

import java.util.Map;

class TaskStatusUploader implements Runnable {
    final TaskUploadManager manager;
    final int localId;

    TaskStatusUploader(TaskUploadManager manager, int localId) {
        this.manager = manager;
        this.localId = localId;
    }

    @Override
    public void run() {
        //更新任务状态
        manager.updateTaskStatus(localId, "2");
        //判断是否提交服务器
        if (manager.isTaskSynced(localId)) {
            //读取该任务
            Map<String, String> task = manager.getTaskMap(localId);

            manager.api.modifyRecord(task, new ResetStatusCallback(this));
        }

    }
}
