/*
 * Sends a broadcast with OfflineTaskService's child-task-finish action, carrying the source URL
 * and the task type, to whatever receiver listens for that action.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.service.OfflineTaskService;

/**
 * Tells the offline task bar that one of an action's jobs has ended.
 */
public class UploadSubmitBarUtil {

    public static void sendFinishBroadcast(Context context, String fromUrl, TaskType taskType) {
        Intent intent = new Intent(OfflineTaskService.ACTION_CHILD_TASK_FINISH);
        intent.putExtra(TodoManager.KEY_FROM_URL, fromUrl);
        intent.putExtra(OfflineTaskService.KEY_TASK_TYPE, taskType);
        // sendBroadcast returns at once. Receivers get the intent later, so the bar updates after
        // this call has returned.
        context.sendBroadcast(intent);
    }
}
