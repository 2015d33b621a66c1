/*
 * Start screen for face recording: tapping the start button asks PermissionUtils for camera and
 * external-storage write permissions. Once the listener reports them granted, it opens
 * FaceEntryCameraActivity and finishes itself.
 */
package com.obdafen.household_management_module.faceentry

import com.alibaba.android.arouter.facade.annotation.Route

import android.Manifest
import android.content.Intent
import android.widget.TextView

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.utils.helper.PermissionUtils
import com.obdafen.household_management_module.R

@Route(path = "/household/FaceEntryStartActivity")
class FaceEntryStartActivity : BaseMultipleActivity() {
    override fun getLayoutId(): Int {
        return R.layout.faceentry_activity_start_layout
    }

    override fun initView() {
        findViewById<TextView>(R.id.household_start_start_record).setOnClickListener {
            PermissionUtils.check(this, object : PermissionUtils.PermissionsResultListener {
                override fun onPermissionGranted() {
                    val intent = Intent(this@FaceEntryStartActivity, FaceEntryCameraActivity::class.java)
                    startActivity(intent)
                    // Finishing here means pressing back from the camera screen skips this start
                    // screen.
                    finish()
                }

                override fun onPermissionDenied(deniedPermissions: List<String>) {

                }

            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun initTitle() {
    }
}
