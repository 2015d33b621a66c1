/*
 * Captures a face photo with the legacy Camera API into a SurfaceView, then uploads it and hands
 * the resulting URL onward. Tapping the shutter stores the JPEG bytes, stops the preview and swaps
 * the take panel for the commit panel. Commit decodes and rotates the bytes on a background
 * thread, saves them as a file, compresses it with Luban and uploads it. The launch type then
 * decides whether the URL is sent to the face-update endpoint or returned to the caller. The flags
 * isTakePhoto and isFouceing and the field mCamera are shared by the click, touch, surface and
 * lifecycle callbacks, and they gate one another.
 */
package com.obdafen.household_management_module.faceentry

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.Camera
import android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK
import android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.BaseResult
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.FileUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.helper.ImagePicker
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.cameraview.OverCameraView
import com.obdafen.household_management_module.network.HouseholdNetWorkWrapper
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.faceentry_camera_layout.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FaceEntryCameraActivity : BaseMultipleActivity(), View.OnClickListener, SurfaceHolder.Callback,
    View.OnTouchListener {

    companion object {
        /**
         * Request type values matched against the launch extra; only an exact match with CAMERA_WY
         * takes the face-update path, and any other value returns the URL to the caller.
         */
        var CAMERA_WY = 4096
        var CAMERA_YZ = 4352
    }

    private var type: Int = 0
    /**
     * Lens currently opened; it starts on the front camera and is toggled by the switch button
     * before the camera is reopened.
     */
    private var currentCameraType = CAMERA_FACING_FRONT
    private lateinit var mOverCameraView: OverCameraView
    private var mCamera: Camera? = null
    /**
     * True while a tap-to-focus request is pending; extra ACTION_DOWN events are ignored until the
     * focus callback or the timeout clears it.
     */
    private var isFouceing = false
    /**
     * Set once a picture is requested, and it blocks further shutter presses and focus requests;
     * cutVisibleTakeView and startCameraView clear it.
     */
    private var isTakePhoto = false
    /**
     * JPEG bytes from the last capture; commit reads them, and cutVisibleTakeView drops them on
     * retake or resume.
     */
    private var mImgByteArray: ByteArray? = null

    /**
     * Holds the commit pipeline so onDestroy can cancel it before its callbacks reach destroyed
     * views.
     */
    private var subscribe: Disposable? = null

    /**
     * Shown when commit starts, and every end of the upload chain dismisses it; onPause dismisses
     * it as well.
     */
    private var loadingDialog = ZLoadingDialog(this)

    private val mHandler = Handler()
    private var mRunnable: Runnable? = null

    override fun getLayoutId(): Int {
        return R.layout.faceentry_camera_layout
    }

    override fun initData() {
    }

    override fun initTitle() {
    }

    override fun getKeyData() {
        // A missing extra falls back to CAMERA_WY, which selects the face-update flow.
        type = intent.getIntExtra("send_intent_key01", CAMERA_WY)
    }

    override fun initView() {
        setTopBlackBack()
        loadingDialog.setCancelable(false)
            .setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
            .setLoadingColor(ContextCompat.getColor(this, R.color.common_base_theme_color))//颜色
            .setHintText("Loading...")
            .setHintTextSize(16f) // 设置字体大小 dp
            .setHintTextColor(Color.GRAY)  // 设置字体颜色
            .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
            .setCanceledOnTouchOutside(false)
    }

    override fun setListener() {
        // The overlay is added on top of the preview container and draws the touch focus
        // rectangle.
        mOverCameraView = OverCameraView(this)
        faceentry_start_fl.addView(mOverCameraView)

        faceentry_start_sv.setOnClickListener(this)
        faceentry_start_zh.setOnClickListener(this)
        faceentry_start_tp.setOnClickListener(this)

        // The surface callbacks let the camera attach to the holder once the surface exists and
        // reattach when it changes.
        faceentry_start_sv.holder.addCallback(this)
        faceentry_start_sv.setOnTouchListener(this)

        faceentry_camera_bottom_commit.setOnClickListener(this)
        faceentry_camera_bottom_remake.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.faceentry_start_sv -> {
                if (isTakePhoto) return
                // A plain tap on the preview runs autofocus without the touch rectangle, unless a
                // photo is already held.
                mCamera?.autoFocus(autoFocusCallback)
            }
            R.id.faceentry_start_tp -> {
                if (!isTakePhoto) takePhoto()
            }
            R.id.faceentry_start_zh -> {
                // The camera is released before the other lens is opened, because Camera.open
                // fails while the current one is still held.
                stopPreview()
                currentCameraType = if (currentCameraType == CAMERA_FACING_BACK)
                    CAMERA_FACING_FRONT else CAMERA_FACING_BACK
                startCameraView(currentCameraType, faceentry_start_sv.holder)
            }
            R.id.faceentry_camera_bottom_commit -> {
                loadingDialog.show()
                subscribe = Observable.create(ObservableOnSubscribe<File> { e ->
                    val options = BitmapFactory.Options()
                    // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves the
                    // memory needed for a full-size photo.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap1 =
                        BitmapFactory.decodeByteArray(mImgByteArray, 0, mImgByteArray!!.size, options)
                    val bitmap2 = ImagePicker.rotaingImageView(
                        bitmap1,
                        if (currentCameraType == CAMERA_FACING_FRONT) 270 else 90
                    )
                    if (bitmap2 == null) {
                        Log.e("FaceEntryCameraActivity", "rotaingImageView == null")
                        e.onError(IllegalStateException("rotaingImageView == null"))
                        return@ObservableOnSubscribe
                    }
                    // The name uses the current time down to the second, so two commits within the
                    // same second produce the same file name.
                    val file = FileUtils.saveBitmapAndGetFile(
                        bitmap2,
                        "FaceRecord${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())}.png",
                        90,
                        FileUtils.SAVEDIR_IMAGE_FACE
                    )
                    // The work above runs on a new thread, and the result is delivered on the main
                    // thread so the views can be updated.
                    e.onNext(file)
                }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<File> {
                        Log.d("FaceEntryCameraActivity", "$it")
                        // A null file ends the chain here with an error tip, shown only if the
                        // commit panel is visible.
                        if (it == null) {
                            if (faceentry_start_include_commit.visibility == View.VISIBLE) {
                                faceentry_camera_bottom_tip_text.visibility = View.VISIBLE
                                faceentry_camera_bottom_tip_text.text =
                                    getString(R.string.household_pic_error)
                            }

                            return@Consumer
                        }
                        Luban.with(this)
                            .ignoreBy(100)
                            .load(it)
                            .setCompressListener(object : OnCompressListener {
                                override fun onSuccess(file: File) {
                                    uploadImgFile(file)
                                }

                                override fun onStart() {
                                    Log.d("FaceEntryCameraActivity", "开始压缩")
                                }

                                override fun onError(e: Throwable?) {
                                    // A compression failure shows its own message and dismisses
                                    // the loader, so the user can retry or retake.
                                    imgUploadError(getString(R.string.household_yasuo_error))
                                }

                            }).launch()
                    }, Consumer<Throwable> {
                        // Errors from decode, rotation or save, including the
                        // IllegalStateException raised above, arrive here.
                        imgUploadError(getString(R.string.household_pic_error))
                    })
            }
            R.id.faceentry_camera_bottom_remake -> {
                // The old error tip is cleared so it does not carry over to the next capture.
                if (faceentry_camera_bottom_tip_text.visibility == View.VISIBLE) {
                    faceentry_camera_bottom_tip_text.visibility = View.GONE
                    faceentry_camera_bottom_tip_text.text = ""
                }
                cutVisibleTakeView()
                // The preview was stopped in onPictureTaken, so retake has to restart it after the
                // flags and bytes are reset.
                mCamera?.startPreview()
            }
            else -> {
            }
        }
    }

    /**
     * Uploads the compressed file; the server's URL then goes to updateWyFace or updateYzFace,
     * depending on the launch type.
     */
    fun uploadImgFile(file: File?) {
        if (file != null) {
            Log.d("FaceEntryCameraActivity", "$file")
            Log.d("FaceEntryCameraActivity", SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()))
            HouseholdNetWorkWrapper.filesUpload(file, object : HttpHandler<FileUrl>() {
                override fun onSuccess(serverTip: ServerTip?, t: FileUrl?) {
                    // A success reply without a URL is handled as a failure: the server message is
                    // shown as a toast and the loader closes, leaving the commit panel in place.
                    if (t?.url == null) {
                        ToastUtil.show(
                            serverTip?.message
                        )
                        loadingDialog.dismiss()
                        return
                    }

                    if (type == CAMERA_WY) {
                        updateWyFace(t.url)
                    } else {
                        updateYzFace(t.url)
                    }
                }

                override fun onFailure(serverTip: ServerTip?) {
                    super.onFailure(serverTip)
                    Log.d("FaceEntryCameraActivity", "${serverTip?.errorCode}")
                    // onFailure dereferences serverTip with !!, so it expects a non-null value.
                    imgUploadError(serverTip!!.message)
                }

            })
        } else Log.d("FaceEntryCameraActivity", "null")
    }

    /**
     * Shows the message in the tip only while the commit panel is on screen, and closes the loader
     * in every case.
     */
    fun imgUploadError(message: String) {
        if (faceentry_start_include_commit.visibility == View.VISIBLE) {
            faceentry_camera_bottom_tip_text.visibility = View.VISIBLE
            faceentry_camera_bottom_tip_text.text = message
        }
        loadingDialog.dismiss()
    }

    private val autoFocusCallback = object : Camera.AutoFocusCallback {
        // A focus result, success or not, ends the pending focus state, clears the rectangle and
        // cancels the timeout runnable.
        override fun onAutoFocus(success: Boolean, camera: Camera?) {
            isFouceing = false
            mOverCameraView.setFoucuing(false)
            mOverCameraView.disDrawTouchFocusRect()
            mHandler.removeCallbacks(mRunnable)
        }
    }


    private fun takePhoto() {
        // The flag is raised before the asynchronous capture so the shutter and focus taps are
        // blocked at once; it stays false when no camera is open.
        isTakePhoto = mCamera != null
        try {
            // With shutter, raw and postview callbacks all null, only the JPEG callback receives
            // data.
            mCamera?.takePicture(null, null, null, object : Camera.PictureCallback {
                override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
                    mImgByteArray = data
                    cutVisibleCommitView()
                    // Stopping the preview freezes the view on the captured frame while the commit
                    // panel is shown.
                    mCamera?.stopPreview()
                }
            })
        } catch (e: Exception) {
            isTakePhoto = false
            Log.e("print--Exception--", e.localizedMessage)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // A second touch while focusing is passed through without starting another focus
            // request or timeout.
            if (isFouceing) return super.onTouchEvent(event)
            val x = event.x
            val y = event.y
            isFouceing = true
            // The focus area is requested only when a camera is open and no photo is held, but the
            // timeout below is posted for every accepted touch.
            if (mCamera != null && !isTakePhoto) {
                mOverCameraView.setTouchFoucusRect(mCamera!!, autoFocusCallback, x, y)
            }

            // Reset the focus state if the camera has not reported focus within the delay
            mRunnable = object : Runnable {
                override fun run() {
                    Toast.makeText(this@FaceEntryCameraActivity, getString(R.string.household_camera_dec), Toast.LENGTH_SHORT).show()
                    isFouceing = false
                    mOverCameraView.setFoucuing(false)
                    mOverCameraView.disDrawTouchFocusRect()
                }
            }
            // If autofocus reports back within 2000 ms, its callback removes this runnable;
            // otherwise the runnable shows a toast and clears the focus state.
            mHandler.postDelayed(mRunnable, 2000)
        }
        return super.onTouchEvent(event)
    }


    override fun onPause() {
        super.onPause()
        loadingDialog.dismiss()
        // Releasing the camera on pause frees it for other apps, and onResume opens it again.
        stopPreview()
    }

    override fun onResume() {
        super.onResume()
        // Resuming always returns to the take panel, so a capture that was not committed is
        // dropped.
        cutVisibleTakeView()
        startCameraView(currentCameraType, faceentry_start_sv.holder)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d("print", "surfaceCreated")
        // The camera is also started here because the preview needs a created surface to attach
        // to.
        startCameraView(currentCameraType, holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d("print", "surfaceChanged")

        if (holder.getSurface() == null) {
            return
        }
        // The preview is stopped before the display is reattached to the changed surface and then
        // restarted.
        mCamera?.stopPreview()
        try {
            mCamera?.setPreviewDisplay(holder)
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        mCamera?.startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        Log.d("print", "surfaceDestroyed")
    }

    /**
     * Opens the camera for the given lens, binds the holder, sets JPEG capture and the best
     * preview size, and rotates the display to portrait. Any failure is caught and logged, which
     * leaves mCamera as far as it got.
     */
    private fun startCameraView(type: Int, holder: SurfaceHolder) {
        try {
            mCamera = Camera.open(type)
            mCamera?.setPreviewDisplay(holder)

            val windowManager = getWindowManager()
            val display = windowManager.getDefaultDisplay()
            val screenResolutionX = display.width
            val screenResolutionY = display.height

            val parameters = mCamera?.getParameters()
            val list = parameters?.getSupportedPreviewSizes()
            // Height and width are swapped because camera sizes are landscape while the view is
            // portrait.
            val optimalPreviewSize = getOptimalPreviewSize(
                list,
                faceentry_start_sv.height,
                faceentry_start_sv.width
            )
            parameters?.setPictureFormat(ImageFormat.JPEG)
            // Before layout the view is 0 high and the smallest size would win; the default stays then.
            if (optimalPreviewSize != null && faceentry_start_sv.height > 0) {
                parameters?.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height)
            }
            mCamera?.setParameters(parameters)
            // A fixed 90 degrees matches the portrait-only layout this screen assumes.
            mCamera?.setDisplayOrientation(90)

            mCamera?.startPreview()

            // A fresh preview means no photo is held, which unlocks the shutter and focus.
            isTakePhoto = false
        } catch (e: Exception) {
            Log.e("print--Exception--", e.localizedMessage)
        }
    }

    /**
     * Picks the supported size whose ratio is within 0.1 of w/h and whose height is closest to h,
     * and falls back to the closest height alone. For a 1080x1920 portrait view, w=1920 and
     * h=1080, so the target is about 1.78. There 1920x1080 wins with a height difference of 0,
     * 1280x720 loses with 360, and 640x480 is skipped at a ratio of 1.33.
     */
    private fun getOptimalPreviewSize(
        sizes: MutableList<Camera.Size>?,
        w: Int,
        h: Int
    ): Camera.Size? {
        val ASPECT_TOLERANCE = 0.1
        val targetRatio = w.toDouble() / h
        // Null sizes give null, and the caller then keeps the camera's default preview size.
        if (sizes == null) return null

        var optimalSize: Camera.Size? = null
        var minDiff = java.lang.Double.MAX_VALUE

        val targetHeight = h

        // Try to find an size match aspect ratio and size
        for (size in sizes) {
            val ratio = size.width.toDouble() / size.height
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue
            // Ties keep the size that came first in the list, because only a strictly smaller
            // difference replaces it.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size
                minDiff = Math.abs(size.height - targetHeight).toDouble()
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = java.lang.Double.MAX_VALUE
            for (size in sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - targetHeight).toDouble()
                }
            }
        }
        return optimalSize
    }


    private fun stopPreview() {
        try {
            //停止预览
            mCamera?.setAutoFocusMoveCallback(null)
            mCamera?.setPreviewCallback(null)
            mCamera?.stopPreview()
            // After release the handle is unusable, so it is set to null and the later calls
            // through ?. do nothing.
            mCamera?.release()
            mCamera = null
        } catch (e: Exception) {
            Log.e("print--Exception--", e.localizedMessage)
        }
    }

    private fun cutVisibleCommitView() {
        faceentry_start_include_take.visibility = View.GONE
        faceentry_start_include_commit.visibility = View.VISIBLE
    }

    private fun cutVisibleTakeView() {
        isTakePhoto = false
        isFouceing = false
        mImgByteArray = null
        faceentry_start_include_take.visibility = View.VISIBLE
        faceentry_start_include_commit.visibility = View.GONE
    }

    /**
     * Returns the URL under the same extra key as the launch type, with RESULT_OK, and closes the
     * screen; the loader is dismissed by onPause.
     */
    private fun updateYzFace(url: String = "") {
        val intent = Intent()
        intent.putExtra("send_intent_key01", url)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun updateWyFace(url: String = "") {
        // Registers the face URL with the server; only on success does it open the authorization
        // screen with faceUrl and judge=1 and close this one.
        HouseholdNetWorkWrapper.faceUpdate(url, object : HttpHandler<BaseResult>() {
            override fun onSuccess(serverTip: ServerTip?, baseResult: BaseResult?) {
                loadingDialog.dismiss()
                Log.d("prints", "${baseResult?.state()}")
                val intent = Intent(this@FaceEntryCameraActivity, FaceEntryAuthorizationInformation::class.java)
                intent.putExtra("faceUrl", url)
                intent.putExtra("judge", 1)
                startActivity(intent)
                finish()
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                loadingDialog.dismiss()
                if (faceentry_start_include_commit.visibility == View.VISIBLE) {
                    faceentry_camera_bottom_tip_text.visibility = View.VISIBLE
                    // On failure the server message goes into the tip, and the user stays on the
                    // commit panel to retry.
                    faceentry_camera_bottom_tip_text.text = serverTip?.message
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a decode or upload result from arriving after the activity is destroyed.
        if ((subscribe != null) && !subscribe!!.isDisposed) {
            Log.d("print", "销毁")
            subscribe!!.dispose()
        }

    }
}
