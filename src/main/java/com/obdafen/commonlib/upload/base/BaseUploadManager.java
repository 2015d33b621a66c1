/*
 * Declares the activity-result hook that upload managers receive from their host.
 */
package com.obdafen.commonlib.upload.base;

import android.content.Intent;

public abstract class BaseUploadManager {

    public abstract void activityResultCallback(int requestCode, int resultCode, Intent data);
}
