/*
 * Shows a face photo passed in the intent with either the owner's account details or a delete-face
 * panel, chosen by the "judge" extra. On opening, it caches the photo url on the MainApplication
 * singleton and posts a FaceStatusBus reload event. Deleting is two-step: the delete button opens
 * a confirmation dialog, and confirming calls deleteFace, which sends
 * HouseholdNetWorkWrapper.faceDelete. Only a successful delete resets the cached url, posts the
 * reload event again and closes the screen. A failure only toasts the server message and leaves
 * the screen open.
 */
package com.obdafen.household_management_module.faceentry

import com.alibaba.android.arouter.facade.annotation.Route

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.FaceStatusBus
import com.obdafen.commonlib.customview.BaseTipDialog
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.BaseResult
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.EventBusUtils
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.network.HouseholdNetWorkWrapper

@Route(path = "/household/FaceEntryAuthorizationInformation")
class FaceEntryAuthorizationInformation : BaseMultipleActivity() {
    override fun getLayoutId(): Int {
        return R.layout.faceentry_activity_authorization_layout
    }

    override fun initView() {
        val faceUrl = intent.getStringExtra("faceUrl")
        // A missing extra defaults to 0 and shows the info panel; any other value, such as 1 or
        // -1, shows the delete panel.
        val judge = intent.getIntExtra("judge", 0)
        Log.d("print---faceUrl---", faceUrl)
        // The url is stored before the event is posted, so a subscriber that reads the cached url
        // while handling the reload gets this one.
        MainApplication.get().faceUrl = faceUrl
        EventBusUtils.post(FaceStatusBus().setReload(true))
        // Loading is asynchronous; if it fails, default_img is shown in its place.
        Glide.with(this)
            .load(faceUrl)
            .apply(RequestOptionsUtils.defaultError(R.drawable.default_img))
            .into(findViewById<ImageView>(R.id.household_authorization_face_img))
        if (judge == 0) {
            showInfoLayout()
        } else {
            showDeleteLayout()
        }
    }

    //业主信息界面
    private fun showInfoLayout() {
        // Both panels are set explicitly, so exactly one is visible whatever the layout's initial
        // visibility.
        findViewById<View>(R.id.household_authorization_layout_delete).visibility = View.GONE
        findViewById<View>(R.id.household_authorization_layout_info).visibility = View.VISIBLE
        initInfoData()
    }

    private fun initInfoData() {
        // These fields come from the user held on MainApplication, not from the intent.
        val user = MainApplication.get().user_2.WyUser()
        findViewById<TextView>(R.id.household_authorization_ss_text).text = user.name
        findViewById<TextView>(R.id.household_authorization_name_text).text = user.name
        findViewById<TextView>(R.id.household_authorization_gh_text).text = user.identity
        findViewById<TextView>(R.id.household_authorization_zw_text).text = user.wyAccountName
        findViewById<TextView>(R.id.household_authorization_tel_text).text = ""
    }

    //删除人脸界面
    private fun showDeleteLayout() {
        findViewById<View>(R.id.household_authorization_layout_delete).visibility = View.VISIBLE
        findViewById<View>(R.id.household_authorization_layout_info).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<TextView>(R.id.household_authorization_delete).setOnClickListener {
            // The delete runs only from the dialog's confirm button, never directly from this
            // click.
            val dialog = BaseTipDialog(this, BaseTipDialog.TipDialogEnum.DIALOG_TIP)
            dialog.setTitle(getString(R.string.household_delete_sure))
                .setOnConfirmClickListener {
                    // deleteFace only starts the request, so the dialog closes at once without
                    // waiting for the server's answer.
                    deleteFace()
                    dialog.dismiss()
                }.show()

        }
    }

    override fun initTitle() {
    }

    // 删除人脸
    internal fun deleteFace() {
        HouseholdNetWorkWrapper.faceDelete(object : HttpHandler<BaseResult>() {
            override fun onSuccess(tip: ServerTip?, obj: BaseResult?) {
                ToastUtil.show(getString(R.string.common_delete_success))
                MainApplication.get().faceUrl = ""
                EventBusUtils.post(FaceStatusBus().setReload(true))
                // Closing only on success keeps the screen open after a failure, so the user can
                // confirm again.
                finish()
            }

            override fun onFailure(tip: ServerTip?) {
                // If tip is null, null is passed on as the message.
                ToastUtil.show(tip?.message)
            }
        })
    }
}
