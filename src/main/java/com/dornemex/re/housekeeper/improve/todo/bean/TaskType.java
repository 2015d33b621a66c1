package com.dornemex.re.housekeeper.improve.todo.bean;

/**
 * The background jobs of the offline tasks; a finished job is broadcast with its type under
 * "key_task_type".
 */
public enum TaskType {
    INSPECTION_DOWNLOAD,
    MAINTENANCE_DOWNLOAD,
    INSPECTION_UPLOAD,
    MAINTENANCE_UPLOAD
}
