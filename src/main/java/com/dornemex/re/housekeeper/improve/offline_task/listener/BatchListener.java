package com.dornemex.re.housekeeper.improve.offline_task.listener;

/**
 * A page whose rows can be checked and saved in one go.
 */
public interface BatchListener {
    /** shows the batch bar and row check boxes, or hides them */
    void switchBatchStatus();
}
