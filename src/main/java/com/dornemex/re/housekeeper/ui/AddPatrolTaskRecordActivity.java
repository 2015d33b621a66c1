/*
 * Lets the user fill in a patrol record for the task passed in the launching intent, with a
 * position, content, a result and photos, and then either submits it or stores it as a local
 * record. onCreate builds the title bar and the form. The submit button runs updateSubmitEntity to
 * validate the text fields into mSubmitEntity, then startUpload goes to imageUpload when image
 * paths exist and to sumbitData otherwise. Each of those starts a worker thread that posts a
 * Message to a Handler created on the UI thread. That handler restores the button and progress
 * bar, then either deletes the cached record on success or keeps it through
 * inserOrUpateToSubmitDb. Photos come back through onActivityResult into the grid adapter.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;

/**
 * 巡检记录
 */

public class AddPatrolTaskRecordActivity extends AppCompatActivity {
    /**
     * Created by updateSubmitEntity on the first submit click and reused after that, so a later
     * attempt overwrites the same object's fields; it is also the object that
     * inserOrUpateToSubmitDb persists.
     */
    private DealPatrolSubmitEntity mSubmitEntity;
    /**
     * Camera capture path; it is set only through setmPicturePath and read in onActivityResult
     * when a PHOTO_PICKED_WITH_CAMERA result arrives, and it stays empty until then.
     */
    private String mPicturePath = "";
    /**
     * Holds the chosen ImageItem list; it is created in renderData, so updateSubmitEntity and
     * onActivityResult rely on onCreate having already run.
     */
    private ProjectImgEntryAdapter adapter;
    private String Intent;

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, hence this
        // order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.k_activity_add_patrol_record);
        initTitleButtonBar();
        initWindow();
    }

    /**
     * 初始化标题按钮工具条
     */
    private void initTitleButtonBar() {
        // 返回按钮
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.add_patrol_record_hint));
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        //加载数据
        renderData();

        // 提交表单
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 重新生成提交对象
                if (updateSubmitEntity()) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    final ProgressBar submitPb = (ProgressBar) findViewById(R.id.pb_submit);
                    startUpload(v, submitPb, mSubmitEntity);
                }
            }
        });
    }

    /**
     * 显示数据
     */
    private void renderData() {
        ((TextView) findViewById(R.id.tv_time)).setText(CalendarTools.getCurrentHmsDate());
        //获取gridview控件并设置数据
        GridViewInScrollView gvImg = (GridViewInScrollView) findViewById(R.id.gv_img_id);
        adapter = new ProjectImgEntryAdapter(AddPatrolTaskRecordActivity.this, gvImg, null, true, false, false);
    }

    /**
     * 保存更新缓存到数据库中
     */
    private void inserOrUpateToSubmitDb() {
        // Stamps the owner, the project and a fresh submitType before saving. submitType embeds
        // System.currentTimeMillis(), so each call yields a different idAddSubmitType; for example
        // taskId "7" saved at 123 ms gives "7PatrolRecordEntity_123".
        DealPatrolSubmitDao submitDao = new DealPatrolSubmitDao();
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(AddPatrolTaskRecordActivity.this);// 从数据库中获取用户id
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(AddPatrolTaskRecordActivity.this);// 从数据库中获取项目id
        mSubmitEntity.submitType = "PatrolRecordEntity_" + System.currentTimeMillis();
        mSubmitEntity.idAddSubmitType = mSubmitEntity.taskId + mSubmitEntity.submitType;// 修改关联表的ID
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        submitDao.insertOrUpdate(mSubmitEntity);

        // The caller receives RESULT_OK even when the record was only kept locally; this method
        // does not finish the screen, and the handler that calls it does that.
        setResult(Activity.RESULT_OK);
        Toast.makeText(AddPatrolTaskRecordActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }


    /**
     * Validates position, then content, then result, and copies each into mSubmitEntity. It
     * returns false at the first blank field after a toast naming it, and fields already copied
     * stay written. The launching intent must carry a PatrolTaskLineEntity under
     * "PatrolTaskLineEntity", because its id is read at once to become taskId.
     */
    private boolean updateSubmitEntity() {
        if (mSubmitEntity == null)
            mSubmitEntity = new DealPatrolSubmitEntity();

        //传递参数
        Intent it = getIntent();
        PatrolTaskLineEntity taskLineEntity = (PatrolTaskLineEntity) it.getSerializableExtra("PatrolTaskLineEntity");
        mSubmitEntity.taskId = taskLineEntity.id;//任务头的ID;

        // The text is trimmed before the check, so surrounding spaces are never stored.
        String result = ((EditText) findViewById(R.id.et_position)).getText().toString().trim();
        if (TextUtil.isNull(result)) {
            Toast.makeText(AddPatrolTaskRecordActivity.this, getString(R.string.can_not_null_header) + getString(R.string.patrol_record_position_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitEntity.possition = result;
        // 记录时间
        mSubmitEntity.time = CalendarTools.getCurrentHmsDate();
        result = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
        if (TextUtil.isNull(result)) {
            Toast.makeText(AddPatrolTaskRecordActivity.this, getString(R.string.can_not_null_header) + getString(R.string.patrol_record_desc_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitEntity.content = result;
        mSubmitEntity.creator = LoginStoreUtil.getUserName(AddPatrolTaskRecordActivity.this);// 这个人员姓名


        result = ((EditText) findViewById(R.id.et_result)).getText().toString().trim();
        if (TextUtil.isNull(result)) {
            Toast.makeText(AddPatrolTaskRecordActivity.this, getString(R.string.can_not_null_header) + getString(R.string.patrol_record_result_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitEntity.result = result;
        //图片
        mSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());
        return true;
    }

    /**
     * Disables the submit button and shows progress before branching, so repeat taps are ignored
     * until a handler restores them.
     */
    public void startUpload(View submitBtn, ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);

        //开始提交
        String imgPathList = submitEntity.imgPathList;
        // Null and the empty string both mean no photos, so the flow skips straight to sending the
        // text data.
        if (imgPathList != null && !imgPathList.equals(""))// 有图上传图片，无图直接提交信息
            createFiles(submitBtn, submitPb, submitEntity, imgPathList);
        else//没图直接提交数据
            sumbitData(submitBtn, submitPb, submitEntity);
    }


    /**
     * 创建文件
     *
     * @param submitBtn
     * @param submitPb
     * @param submitEntity
     * @param imgPathList
     */

    private void createFiles(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity,
                             String imgPathList) {
        //获取路径集合
        ArrayList<String> pathList = SdcardBitmapUtil.getPathList(imgPathList);
        // 图片队列
        imageUpload(submitBtn, submitPb, submitEntity, pathList);
    }

    /**
     * 图片上传
     *
     * @param submitBtn
     * @param submitPb
     * @param submitEntity
     */

    private void imageUpload(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity,
                             final ArrayList<String> pathLsit) {
        //回调函数
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                // The button and progress bar are restored first whatever the outcome; in case 2
                // the call to sumbitData disables them again.
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                // A what of 2 carries a NetResult whose data is a SubmitImageResultEntity. A code
                // of "1" means the images were accepted, so their idList becomes imgDataList
                // before the text is sent. Any other code, or any other what, keeps the record
                // locally and closes the screen.
                switch (msg.what) {
                    case 2:
                        netResult = (NetResult) msg.obj;
                        SubmitImageResultEntity sirEntity = (SubmitImageResultEntity) netResult.data;
                        if (sirEntity.resultEntity.code.equals("1")) {
                            //图片
                            submitEntity.imgDataList = sirEntity.idList;
                            sumbitData(submitBtn, submitPb, submitEntity);
                        } else {
                            inserOrUpateToSubmitDb();// 保存为草稿
                            finish();// 返回列表界面

                        }
                        break;
                    default:
                        inserOrUpateToSubmitDb();// 保存内容
                        finish();// 返回巡检结果界面
                        break;
                }
            }
        };
        // The worker posts a Message with what 0, which the switch sends to the default branch.
        // The Handler was built on the UI thread, so handleMessage runs there and may touch views.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 提交
     *
     * @param submitBtn
     * @param submitPb
     * @param submitEntity
     */
    public void sumbitData(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity) {
        // Disabled again here because this method is also entered from imageUpload's handler,
        // which had just re-enabled the button.
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // A what of 0 is treated as a local error: the record is kept in the database
                    // and the screen closes.
                    case 0://本地异常
                        inserOrUpateToSubmitDb();// 更新缓存
                        finish();// 只能返回
                        break;
                    case 2:// 服务器返回
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        // The constant-first equals yields false rather than throwing when success
                        // is null. Only the exact string "true" counts as success; anything else
                        // keeps the record.
                        if ("true".equals(resultEntity.success)) {//成功情况
                            DealPatrolSubmitDao dealSubmitDao = new DealPatrolSubmitDao();
                            // The cached copy is removed on success because nothing is left to
                            // resubmit.
                            dealSubmitDao.delete(submitEntity);// 删除缓存
                            Toast.makeText(AddPatrolTaskRecordActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                        } else {
                            inserOrUpateToSubmitDb();// 保存
                        }
                        finish();// 返回
                        break;
                }
            }
        };
        // The worker posts what 0, which the handler treats as a local error.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // sendMessage sits outside the try, so the handler receives a message even if the
                // try block throws.
                handler.sendMessage(msg);
            }
        }.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick or shot leaves the grid unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ConstantUtil.PHOTO_PICKED_WITH_DATA:// 相册返回
                        // The picker hands back its list under the key "imageItemList", and
                        // adapter.update receives it as a whole.
                        ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                        adapter.update(imageItemList);
                        break;
                    case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:// 拍照返回
                        // Nine is the photo cap here, matching the album's default max_size; when
                        // nine or more are held, the new camera shot is dropped without a message.
                        if (adapter.getImageItems().size() < 9) {
                            ImageItem imageItem = new ImageItem();
                            // mPicturePath must already hold the capture path when this result
                            // arrives; the path returned by getCompassPhotoPathNew is the one
                            // stored.
                            imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                            adapter.getImageItems().add(imageItem);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
        }
    }

}
