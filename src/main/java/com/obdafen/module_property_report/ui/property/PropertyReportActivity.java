/*
 * Collects a property-issue report from a form and submits it. When launched with a detail flag
 * and a record extra, it instead shows that record read-only. initView binds the views and builds
 * a four-column image grid that ends in an empty add slot. initData reads the intent and the
 * logged-in user, then either fills the form from the record or loads room addresses and room
 * labels from the network. Picker choices update the shared fields currentType,
 * currentSpecialType, currentUrgencyType and code, which postWarning reads at submit time. Uploads
 * go through UploadManager, whose callbacks add URLs to the grid, imgUrl or mVideoUrl, and
 * activity results bring back a chosen location or contact.
 */
package com.obdafen.module_property_report.ui.property;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.customview.RCRelativeLayout;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ui.ComVideoPlayerActivity;
import com.obdafen.commonlib.upload.UploadManager;
import com.obdafen.commonlib.upload.inter.IUploadManagerCallBack;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.InputSoftUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.PickerHelper;
import com.obdafen.commonlib.view.LabelsView;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.adapter.ImgPickerGridViewNewAdapter;
import com.obdafen.module_property_report.bean.AddressBean;
import com.obdafen.module_property_report.bean.LabelListBean;
import com.obdafen.module_property_report.bean.LabelsBean;
import com.obdafen.module_property_report.bean.MediaBean;
import com.obdafen.module_property_report.bean.PropertyReportBean;
import com.obdafen.module_property_report.bean.PublicAddressBean;
import com.obdafen.module_property_report.bean.RecordBean;
import com.obdafen.module_property_report.net.NetWorkWrapper;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.module_property_report.util.WeakDataHolder;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.uiutils.view.GridSpacingItemDecoration;
import com.obdafen.module_property_report.view.SelectItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ARouter path lets other modules open this screen by path. The activity also serves as its
 * own click, adapter item, container-click and upload callback listener.
 */
@Route(path = "/property/propertyReport")
public class PropertyReportActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, SelectItemView.OnContainerClickListener, IUploadManagerCallBack {

    private static final String TAG = PropertyReportActivity.class.getSimpleName();

    private LabelsView labelsView;
    private TextView tvRemarkCount;
    private Button btnSubmit;
    private ImageView topBack;
    private TextView topBtn;
    private TextView topTitle;
    private SelectItemView viewUrgency;
    private SelectItemView viewSpecial;
    private SelectItemView viewMode;
    private SelectItemView viewLocation;
    private SelectItemView viewContacts;
    private SelectItemView viewPhone;
    private ClearEditText postContentEt;
    /**
     * Filled in initView with two localized labels, one for picking a photo and one for taking a
     * photo.
     */
    private List<String> mUploadPostWay = new ArrayList<>();
    private ImgPickerGridViewNewAdapter mImgPickerGridViewAdapter;
    /**
     * Backing list for the image grid in the create flow. Its last element is always a MediaBean
     * with an empty url, drawn as the add button, so uploaded pictures are inserted just before
     * it. In detail mode the adapter is given a separate list built from the record instead.
     */
    private List<MediaBean> mDisplayList;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    /**
     * URLs of uploaded images in upload order. They stay index-aligned with mDisplayList minus its
     * trailing add slot, so the same position refers to the same picture in both lists. Created
     * only in the create branch of initData.
     */
    private List<FileUrl> imgUrl;
    private String token;
    private String proCode;
    /**
     * Reused list of picture URLs handed to the image viewer. It is cleared and rebuilt on every
     * tap on a picture.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Read from the "isPropertyDetail" extra. When true, the screen shows recordListBean read-only
     * and never submits.
     */
    private boolean isPropertyDetail;
    private RecordBean.ListBean recordListBean;
    /**
     * Residents of the currently selected room. The first entry prefills the contact fields, and
     * the whole list is handed to PropertyContactActivity through WeakDataHolder.
     */
    private List<AddressBean.People> mPeopleList;

//    视频上传

    private RCRelativeLayout rcVideo;
    private ImageView ivVideoDelete;
    private UploadManager uploadManager;
    private ImageView ivVideo;
    private ImageView videoPlay;
    private TextView tv_video_tip;
    private ConstraintLayout cl_upload_video;
    /**
     * URL of the uploaded or recorded video. An empty value means there is no video, so tapping
     * rc_video starts an upload instead of playback.
     */
    private String mVideoUrl = "";

    /**
     * Name and phone of the logged-in user, used as the fallback contact whenever no resident or
     * record contact is available.
     */
    private String name;
    private String phone;

    /**
     * Mode option labels. Index 0 is treated as room mode (warning type 9) and any other choice as
     * public mode (type 10) by selectPropertyType.
     */
    private List<String> propertyTypeList;
    //    接口数据
    private boolean firstPublicLabel = true;
    private boolean firstPublicAddress = true;
    private List<LabelsBean> publicLabelsBeans;
    private List<AddressBean.RoomBean> roomBeans = new ArrayList<>();
    private List<LabelsBean> roomLabelsBeans;
    private List<PublicAddressBean> publicBeans = new ArrayList<>();
    /**
     * Urgency labels: index 0 means urgent and any other entry means not urgent. Special-type
     * labels map by index to type codes 1, 3, 2, 4 in selectSpecialType.
     */
    private List<String> urgencyTypeList;
    private List<String> specialTypeList;

    /**
     * Warning type sent with the report: 9 for room mode, 10 for public mode. The default of 9
     * matches mode index 0, which initData shows first.
     */
    private int currentType = 9;
    /**
     * Type code sent with the report. The default of 1 matches specialTypeList index 0, which
     * initData shows first.
     */
    private int currentSpecialType = 1;
    /**
     * Urgency flag sent with the report. The default of false matches urgencyTypeList index 1,
     * which initData shows first.
     */
    private boolean currentUrgencyType = false;
    /**
     * Code of the selected location: a room code in room mode, or a public address code otherwise.
     * postWarning sends it as either the room code or the public code depending on isRoom. It is
     * empty when nothing has loaded.
     */
    public String code;


    @Override
    public int getLayoutId() {
        return R.layout.property_activity_property_report;
    }

    /**
     * Binds every view and prepares the grid, video area and upload manager. initData and
     * setListener dereference the fields assigned here.
     */
    @Override
    public void initView() {

        topBack = findViewById(R.id.title_back_iv);
        topTitle = findViewById(R.id.title_name_tv);
        topBtn = findViewById(R.id.title_right_tv);
        // The right title button is shown for the create flow and labelled with the record string
        // below. The detail branch of initData hides it again.
        topBtn.setVisibility(View.VISIBLE);
        topTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topTitle.setText(MainApplication.xhString(R.string.property_property));

        labelsView = findViewById(R.id.labels);
        viewUrgency = findViewById(R.id.view_urgency);
        viewSpecial = findViewById(R.id.view_special);
        viewMode = findViewById(R.id.view_mode);
        viewLocation = findViewById(R.id.view_location);
        viewContacts = findViewById(R.id.view_contacts);
        viewPhone = findViewById(R.id.view_phone);
        postContentEt = findViewById(R.id.post_content_et);
        tvRemarkCount = findViewById(R.id.remark_text_count);
        recyclerView = findViewById(R.id.recycler_view);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        btnSubmit = findViewById(R.id.submit_btn);
        tv_video_tip = findViewById(R.id.tv_video_tip);

        mUploadPostWay.add(MainApplication.xhString(R.string.common_get_photo));
        mUploadPostWay.add(MainApplication.xhString(R.string.common_take_photo));

        recyclerView.setNestedScrollingEnabled(false);
        // Vertical scrolling is disabled in the grid itself, together with nested scrolling above,
        // so the grid lays out all its rows and the surrounding NestedScrollView scrolls the whole
        // page as one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        // The item decoration's column count of 4 must match the layout manager's span count so
        // the spacing lines up.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, UIUtils.dp2px(5.0F), true));

        // 界面显示用的集合，末尾保留一个空项作为添加按钮
        mDisplayList = new ArrayList<>();
        // The empty url makes onItemClick treat this item as the add button and open the image
        // upload flow.
        mDisplayList.add(new MediaBean(""));
        mImgPickerGridViewAdapter = new ImgPickerGridViewNewAdapter(mDisplayList);
        recyclerView.setAdapter(mImgPickerGridViewAdapter);

        topBtn.setText(MainApplication.xhString(R.string.property_property_record));
        topBtn.setTextColor(MainApplication.get().getResources().getColor(R.color.color_202020));

        rcVideo = findViewById(R.id.rc_video);
        ivVideo = findViewById(R.id.iv_video);
        ivVideoDelete = findViewById(R.id.iv_video_delete);
        videoPlay = findViewById(R.id.video_play);
        cl_upload_video = findViewById(R.id.cl_upload_video);

        // rc_video either plays the current video or starts a video upload; the delete icon clears
        // the video.
        rcVideo.setOnClickListener(this);
        ivVideoDelete.setOnClickListener(this);

        // The activity is passed both as host and as IUploadManagerCallBack. Results arrive in
        // uploadSuccess and uploadFail, and onActivityResult forwards request codes it does not
        // handle itself to this manager.
        uploadManager = new UploadManager(this, this);
    }

    /**
     * Reads the intent extras and the current user, loads the option arrays, then takes one of two
     * branches. The detail branch reads recordListBean without a null check, so a detail launch
     * must also pass the "data" extra.
     */
    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            isPropertyDetail = intent.getBooleanExtra("isPropertyDetail", false);
            recordListBean = (RecordBean.ListBean) intent.getSerializableExtra("data");
        }

        token = MainApplication.get().getToken();
        proCode = MainApplication.get().getProjectCode();

        // If no user is returned, name and phone stay null, and every later fallback to them
        // yields null.
        User user = MainApplication.get().getUser_2();
        if (user != null) {
            name = user.wyUser.name;
            phone = user.wyUser.telephone;
        }

        // These arrays are indexed by fixed positions later on, so urgency needs at least 2
        // entries, special at least 4 and mode at least 2.
        String[] urgencyArray = MainApplication.get().getResources().getStringArray(R.array.property_urgency_type);
        String[] specialArray = MainApplication.get().getResources().getStringArray(R.array.property_special_type);
        String[] modeArray = MainApplication.get().getResources().getStringArray(R.array.property_property_mode);

        urgencyTypeList = Arrays.asList(urgencyArray);
        specialTypeList = Arrays.asList(specialArray);
        propertyTypeList = Arrays.asList(modeArray);

        // Read-only view: all pickers are disabled, the contact arrow is hidden, the remark cannot
        // take focus and the submit button is gone.
        if (isPropertyDetail) {
            viewUrgency.setEnableItem(false);
            viewSpecial.setEnableItem(false);
            viewMode.setEnableItem(false);
            viewLocation.setEnableItem(false);
            viewContacts.setEnableItem(false);
            viewPhone.setEnableItem(false);
            viewContacts.setRightArrowEnable(false);

            labelsView.setIndicator(true);
            postContentEt.setFocusable(false);
            btnSubmit.setVisibility(View.GONE);

            String imageUrl = recordListBean.getImage();
            String videoUrl = recordListBean.getVideo();

            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(MainApplication.xhString(R.string.property_detail));
            topTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            topBtn.setVisibility(View.GONE);
            // Coloring matches selectUrgencyType: red text for the urgent entry at index 0, normal
            // text otherwise.
            if (recordListBean.isUrgency()) {
                viewUrgency.tvProperty.setText(urgencyTypeList.get(0));
                viewUrgency.tvProperty.setTextColor(MainApplication.get().getResources().getColor(R.color.color_FF6060));
            } else {
                viewUrgency.tvProperty.setText(urgencyTypeList.get(1));
                viewUrgency.tvProperty.setTextColor(MainApplication.get().getResources().getColor(R.color.color_202020));
            }

            // This is the inverse of selectSpecialType: type 1 shows index 0, 3 shows index 1, 2
            // shows index 2, and 4 shows index 3. Any other value leaves the text unset.
            switch (recordListBean.getType()) {
                case 4:
                    viewSpecial.setPropertyText(specialTypeList.get(3));
                    break;
                case 3:
                    viewSpecial.setPropertyText(specialTypeList.get(1));
                    break;
                case 2:
                    viewSpecial.setPropertyText(specialTypeList.get(2));
                    break;
                case 1:
                    viewSpecial.setPropertyText(specialTypeList.get(0));
                    break;
            }

            // Maps the numeric warning type to its mode label. 9 and 10 are the room and public
            // values that currentType produces. Unlisted values leave the mode text unset.
            switch (recordListBean.getWarningType()) {
                case 5:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_video_inspection_property));
                    break;
                case 6:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_access_control_property));
                    break;
                case 12:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_face_control_property));
                    break;
                case 18:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_fire_property));
                    break;
                case 7:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_computer_room_property));
                    break;
                case 14:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_quality_inspection_property));
                    break;
                case 9:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_room_property));
                    break;
                case 10:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_public_property));
                    break;
                case 8:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_artificial_property));
                    break;
                case 2:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_cloud_intercom_property));
                    break;
                case 13:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_ai_alarm_property));
                    break;
                case 3:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_pupil_property));
                    break;
                case 4:
                    viewMode.setPropertyText(MainApplication.xhString(R.string.property_periphery_property));
                    break;
            }
            viewLocation.setPropertyText(recordListBean.getAddress());
            // If the record's contact name or phone is blank, the logged-in user's value is shown
            // instead.
            viewContacts.setEditText(TextUtils.isEmpty(recordListBean.getContactPerson()) ? name : recordListBean.getContactPerson());
            viewPhone.setEditText(TextUtils.isEmpty(recordListBean.getContactPhone()) ? phone : recordListBean.getContactPhone());
            List<String> labelList = new ArrayList<>();
            // The record carries at most one label name. It is shown as the only label and
            // preselected at index 0.
            if (!TextUtils.isEmpty(recordListBean.getLabelName())) {
                labelList.add(recordListBean.getLabelName());
                labelsView.setLabels(labelList);
                labelsView.setSelects(new int[]{0});
            }
            postContentEt.setText(recordListBean.getRemarks());
            // Counter format is length/140, for example "12/140" for a 12-character remark.
            tvRemarkCount.setText(postContentEt.getText().toString().length() + "/140");

            List<String> imgStr = new ArrayList<>();
            // Stored images are a comma-joined string, so "a.jpg,b.jpg" becomes two grid items
            // through getDatas.
            if (!TextUtils.isEmpty(imageUrl)) {
                imgStr = getDatas(imageUrl);
            }
            // With a video, its thumbnail is loaded with Glide and the play icon is shown. Without
            // one, the whole video area is hidden because nothing can be added in detail mode.
            if (!TextUtils.isEmpty(videoUrl)) {
                this.mVideoUrl = videoUrl;
                videoPlay.setVisibility(View.VISIBLE);
                Glide.with(this).load(this.mVideoUrl).into(ivVideo);
            } else {
                cl_upload_video.setVisibility(View.GONE);
            }
            tv_video_tip.setVisibility(View.GONE);
            List<MediaBean> mediaList = new ArrayList<>();
            for (String s : imgStr) {
                mediaList.add(new MediaBean(s));
            }
            LogUtils.e("aaa", "mediaList:" + JSON.toJSONString(mediaList));
            // The detail grid gets only the record's images with no empty add item, and both the
            // delete icons and the plus item are turned off.
            mImgPickerGridViewAdapter.setNewData(mediaList);
            mImgPickerGridViewAdapter.setShowDelete(false).setShoePlus(false).notifyViews();
        } else {
            // Create defaults: not urgent (index 1), special index 0 and mode index 0. These match
            // the initial values 1, false and 9 of the state fields.
            viewUrgency.setPropertyText(urgencyTypeList.get(1));
            viewSpecial.setPropertyText(specialTypeList.get(0));
            viewMode.setPropertyText(propertyTypeList.get(0));

            // Both requests are asynchronous. The room list fills location, code and contact when
            // it returns, and the type 9 labels fill labelsView.
            getRoomAddress(proCode, "");
            getLabelList(proCode, 9);

            postContentEt.setVisibility(View.VISIBLE);
            postContentEt.clearFocus();
            // imgUrl exists only in the create flow, where uploads and deletions use it.
            imgUrl = new ArrayList<>();
        }
    }

    /**
     * Wires the buttons and pickers to this activity, keeps the remark counter live, lets the
     * remark box scroll inside the page, and opens the contact picker from the contact arrow.
     */
    @Override
    protected void setListener() {
        topBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        topBtn.setOnClickListener(this);
        viewUrgency.setOnContainerClickListener(this);
        viewSpecial.setOnContainerClickListener(this);

        viewMode.setOnContainerClickListener(this);
        viewLocation.setOnContainerClickListener(this);

        mImgPickerGridViewAdapter.setOnItemChildClickListener(this);
        mImgPickerGridViewAdapter.setOnItemClickListener(this);

        postContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every change so the counter also reflects pasted or deleted text.
                tvRemarkCount.setText(postContentEt.getText().toString().length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // While the remark text can scroll, the parent is asked not to intercept touches so the
        // drag scrolls the text rather than the page. The request is released on ACTION_UP.
        // Returning false keeps the EditText's own touch handling.
        postContentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.post_content_et) {
                    if (canVerticalScroll(postContentEt)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // The resident list is passed by the "peopleData" key, and request code 102 is used.
        // onActivityResult accepts the pick only with result code 1002.
        viewContacts.setOnEditRightArrowClickListener((view) -> {
            Intent intent = new Intent(this, PropertyContactActivity.class);
            WeakDataHolder.getInstance().saveData("peopleData", mPeopleList);
            startActivityForResult(intent, 102);
        });
    }

    /**
     * Reports whether the text overflows its visible area. Example: content 300 px tall in a 200
     * px visible area gives a difference of 100, and scrollY 0 returns true because 0 < 99. If the
     * content is shorter, for example a difference of -50, scrollY 0 returns false. An exact fit
     * with difference 0 always returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    /**
     * Splits a comma-joined URL string. Empty input gives an empty list, a string without commas
     * gives a single-item list, and "a,b" gives [a, b]. String.split drops trailing empty parts,
     * so "a,b," also gives [a, b].
     */
    private List<String> getDatas(String urls) {
        List<String> urlList = new ArrayList<>();
        if (TextUtils.isEmpty(urls)) {
            return urlList;
        }
        if (urls.contains(",")) {
            String[] split = urls.split(",");
            urlList = Arrays.asList(split);
        } else {
            urlList.add(urls);
        }
        return urlList;
    }


    /**
     * Builds the submission from the form and the state fields. A blank contact name or phone
     * falls back to the user's own. The location code goes into the room slot or the public slot
     * depending on isRoom, and the origin argument is fixed at 2.
     */
    private void postWarning() {
        String content = postContentEt.getText().toString().trim();
        String userName = name;
        String userPhone = phone;
        String contactName = TextUtils.isEmpty(viewContacts.getEditText()) ? userName : viewContacts.getEditText();
        String contactPhone = TextUtils.isEmpty(viewPhone.getEditText()) ? userPhone : viewPhone.getEditText();
        String room = isRoom() ? code : "";
        String publicStr = isRoom() ? "" : code;
        postIt(
                currentSpecialType,
                currentUrgencyType,
                2,
                proCode,
                room,
                publicStr,
                getLabelsId(),
                content,
                getBufferString(imgUrl),
                mVideoUrl,
                userName,
                userPhone,
                contactName,
                contactPhone,
                currentType,
                viewLocation.getText(),
                token);

    }

    /**
     * Shows a progress dialog and sends the report. On success it opens PropertyDetailActivity,
     * the same screen the title button opens, and finishes this one. On failure it shows the
     * server message and leaves the form filled so the user can resubmit.
     */
    private void postIt(int type, boolean urgency, int origin, String proCode, String roomCode, String publicCode,
                        int labelsId, String content, String image, String video, String
                                userName, String userPhone, String contactName, String contactPhone, int warningType, String address, String token) {
        showProgressDialog("");
        NetWorkWrapper.addWarningNew(type, urgency, origin, proCode, roomCode, publicCode,
                labelsId, content, image, video, userName, userPhone, contactName, contactPhone, warningType, address, token, new HttpHandler<PropertyReportBean>() {
                    @Override
                    public void onSuccess(ServerTip tip, PropertyReportBean data) {
                        dismissDialog();
                        startActivity(new Intent(PropertyReportActivity.this, PropertyDetailActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        dismissDialog();
                        ToastUtil.showSingleToast(tip.message);
                    }
                });
    }

    /**
     * Decides by comparing the displayed mode text with the room mode string, so it depends on
     * viewMode showing exactly that resource text.
     */
    private boolean isRoom() {
        return MainApplication.xhString(R.string.property_room_property).equals(viewMode.getPropertyText()) ? true : false;
    }

    /**
     * Only the first selected label is sent. 0 is returned when none is selected.
     */
    private int getLabelsId() {
        List<LabelsBean> selectList = labelsView.getSelectLabelDatas();
        if (!StringUtils.isEmptyList(selectList)) {
            return selectList.get(0).getId();
        }
        return 0;
    }

    /**
     * Loads public addresses once. On success the first-load flag is cleared. An empty result
     * switches location to free-text entry and clears code; otherwise the list is cached and its
     * first entry selected. Either way the mode shows index 1. On failure, location becomes free
     * text and the flag is reset so a later switch retries.
     */
    private void getPublicAddress(String proCode) {
        showProgressDialog("加载中", false);
        NetWorkWrapper.getPublicAddress(proCode, new HttpHandler<List<PublicAddressBean>>() {
            @Override
            public void onSuccess(ServerTip tip, List<PublicAddressBean> data) {
                dismissDialog();
                firstPublicAddress = false;
                if (StringUtils.isEmptyList(data)) {
                    viewLocation.setCurrentItemVisible(SelectItemView.EDITTEXT);
                    code = "";
                    viewLocation.setText("");
                } else {
                    String str = JSON.toJSONString(data);
                    publicBeans.clear();
                    // The data is copied through a JSON round trip into fresh PublicAddressBean
                    // instances before caching.
                    publicBeans.addAll(JSON.parseArray(str, PublicAddressBean.class));
                    code = String.valueOf(publicBeans.get(0).getCode());
                    viewLocation.setPropertyText(publicBeans.get(0).getName());
                }
                viewMode.setPropertyText(propertyTypeList.get(1));
            }

            @Override
            public void onFailure(ServerTip tip) {
                dismissDialog();
                viewLocation.setCurrentItemVisible(SelectItemView.EDITTEXT);
                code = "";
                firstPublicAddress = true;
            }
        });
    }

    /**
     * Searches room addresses, with an empty param used for the initial load. A non-empty result
     * is cached, its first room is selected, and that room's first resident prefills the contact
     * and is marked checked. An empty result or a failure only clears code.
     */
    private void getRoomAddress(String proCode, String param) {
        showProgressDialog(MainApplication.xhString(R.string.common_loading), false);
        NetWorkWrapper.getRoomAddress(proCode, param, new HttpHandler<AddressBean>() {
            @Override
            public void onSuccess(ServerTip tip, AddressBean data) {
                dismissDialog();
                if (data != null && !StringUtils.isEmptyList(data.getRoom())) {
                    roomBeans.clear();
                    roomBeans.addAll(data.getRoom());
                    mPeopleList = roomBeans.get(0).getPeople();
                    viewLocation.setPropertyText(roomBeans.get(0).getName());
                    code = roomBeans.get(0).getCode();
                    initSetContact(true);
                } else {
                    code = "";
                }
                LogUtils.e("aaa", "roomBeans:" + JSON.toJSONString(roomBeans));
            }

            @Override
            public void onFailure(ServerTip tip) {
                LogUtils.e("aaa", "serverTip:" + tip.message);
                dismissDialog();
                code = "";
            }
        });
    }

    /**
     * Prefills the contact fields from the first resident, or from the user when the list is empty
     * or null. isCheck marks that resident as checked in mPeopleList, the list later handed to the
     * contact picker.
     */
    private void initSetContact(boolean isCheck) {
        if (!StringUtils.isEmptyList(mPeopleList)) {
            AddressBean.People bean = mPeopleList.get(0);
            if (isCheck) {
                bean.setCheck(true);
            }
            viewContacts.setEditText(bean.getName());
            viewPhone.setEditText(bean.getTelephone());
        } else {
            viewContacts.setEditText(name);
            viewPhone.setEditText(phone);
        }
    }

    /**
     * Fetches labels for type 9 (room) or 10 (public), and any other type is ignored. Loading
     * public labels clears firstPublicLabel so later switches reuse the cache. Each label is shown
     * by its label name, and failures fall back to HttpHandler's default handling.
     */
    private void getLabelList(String proCode, int type) {
        NetWorkWrapper.getFindWarningLabelByCondition(proCode, type, new HttpHandler<LabelListBean>() {
            @Override
            public void onSuccess(ServerTip tip, LabelListBean data) {
                switch (type) {
                    case 9:
                        roomLabelsBeans = data.getLabels();
                        labelsView.setLabels(roomLabelsBeans, new LabelsView.LabelTextProvider<LabelsBean>() {
                            @Override
                            public CharSequence getLabelText(TextView textView, int position, LabelsBean data) {
                                return data.getLabelName();
                            }
                        });
                        break;
                    case 10:
                        publicLabelsBeans = data.getLabels();
                        firstPublicLabel = false;
                        labelsView.setLabels(publicLabelsBeans, new LabelsView.LabelTextProvider<LabelsBean>() {
                            @Override
                            public CharSequence getLabelText(TextView textView, int position, LabelsBean data) {
                                return data.getLabelName();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }
        });
    }

    /**
     * Maps the picked label to a type code by list position. For example, picking index 1 sets 3.
     * Text that matches no entry leaves the previous code.
     */
    private void selectSpecialType(String text) {
        if (specialTypeList.get(0).equals(text)) {
            currentSpecialType = 1;
        } else if (specialTypeList.get(1).equals(text)) {
            currentSpecialType = 3;
        } else if (specialTypeList.get(2).equals(text)) {
            currentSpecialType = 2;
        } else if (specialTypeList.get(3).equals(text)) {
            currentSpecialType = 4;
        }
    }

    /**
     * Only the index 0 entry counts as urgent and turns the text red; any other pick resets both
     * color and flag.
     */
    private void selectUrgencyType(String text) {
        if (urgencyTypeList.get(0).equals(text)) {
            viewUrgency.tvProperty.setTextColor(MainApplication.get().getResources().getColor(R.color.color_FF6060));
            currentUrgencyType = true;
        } else {
            viewUrgency.tvProperty.setTextColor(MainApplication.get().getResources().getColor(R.color.color_202020));
            currentUrgencyType = false;
        }
    }

    /**
     * Index 0 switches to room mode: the location picker comes back, the cached first room, its
     * contact and the room labels are reused, and code follows that room. Any other pick switches
     * to public mode: the contact resets to the user, and labels and addresses are fetched on
     * first use, then taken from cache. An empty public list turns location into free-text entry.
     */
    private void selectPropertyType(String text) {
        if (propertyTypeList.get(0).equals(text)) {
            currentType = 9;
            viewLocation.setCurrentItemVisible(SelectItemView.CONTAINER);
            viewMode.setPropertyText(propertyTypeList.get(0));
            if (StringUtils.isEmptyList(roomBeans)) {
                viewLocation.setPropertyText("");
                viewContacts.setEditText(name);
                viewPhone.setEditText(phone);
            } else {
                AddressBean.RoomBean bean = roomBeans.get(0);
                mPeopleList = bean.getPeople();
                viewLocation.setPropertyText(bean.getName());
                initSetContact(false);
            }
            code = StringUtils.isEmptyList(roomBeans) ? "" : roomBeans.get(0).getCode();
            labelsView.setLabels(roomLabelsBeans, new LabelsView.LabelTextProvider<LabelsBean>() {
                @Override
                public CharSequence getLabelText(TextView textView, int position, LabelsBean data) {
                    return data.getLabelName();
                }
            });
        } else {
            currentType = 10;
            viewContacts.setEditText(name);
            viewPhone.setEditText(phone);
            if (firstPublicLabel) {
                getLabelList(proCode, 10);
            } else {
                labelsView.setLabels(publicLabelsBeans, new LabelsView.LabelTextProvider<LabelsBean>() {
                    @Override
                    public CharSequence getLabelText(TextView textView, int position, LabelsBean data) {
                        return data.getLabelName();
                    }
                });
            }
            if (firstPublicAddress) {
                getPublicAddress(proCode);
            } else {
                code = StringUtils.isEmptyList(publicBeans) ? "" : String.valueOf(publicBeans.get(0).getCode());
                viewMode.setPropertyText(propertyTypeList.get(1));
                viewLocation.setPropertyText(StringUtils.isEmptyList(publicBeans) ? "" : publicBeans.get(0).getName());
                if (StringUtils.isEmptyList(publicBeans)) {
                    viewLocation.setCurrentItemVisible(SelectItemView.EDITTEXT);
                }
            }
        }
    }

    /**
     * Checks in order: a mode is shown, a location is set, and either a label is selected or a
     * remark is entered. The first failure shows its toast, and submission stops.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(viewMode.getPropertyText())) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_input_mode));
            return false;
        } else if (TextUtils.isEmpty(viewLocation.getText())) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.please_input_location));
            return false;
        } else if (StringUtils.isEmptyList(labelsView.getSelectLabelDatas()) && TextUtils.isEmpty(postContentEt.getText())) {
            ToastUtil.showSingleToast(MainApplication.xhString(R.string.safety_please_input_content));
            return false;
        }
        return true;
    }

    /**
     * Dispatches title, submit and video clicks. Submission happens only after isValid passes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.submit_btn) {
            if (isValid()) {
                postWarning();
            }
        } else if (id == R.id.title_right_tv) {
            startActivity(new Intent(this, PropertyDetailActivity.class));
        } else if (id == R.id.rc_video) {
            // An existing video is played in ComVideoPlayerActivity; otherwise the upload flow is
            // opened.
            if (!TextUtils.isEmpty(mVideoUrl)) {
                Intent intent = new Intent(this, ComVideoPlayerActivity.class);
                intent.putExtra("event_video_url", mVideoUrl);
                startActivity(intent);
            } else {
                uploadManager.showVideoUpload();
            }
        } else if (id == R.id.iv_video_delete) {
            // Clearing the URL means the next tap on rc_video uploads again. The placeholder
            // camera image is restored, and the delete and play icons are hidden.
            mVideoUrl = "";
            ivVideo.setImageDrawable(getResources().getDrawable(R.drawable.event_manager_camera));
            showVideoDeleteAndPlay(View.GONE);
        }
    }

    private void showVideoDeleteAndPlay(int status) {
        ivVideoDelete.setVisibility(status);
        videoPlay.setVisibility(status);
    }

    /**
     * Each picker hides the keyboard first. Its callback sets the visible text and then updates
     * the matching state field through the select methods.
     */
    @Override
    public void onContainerClick(View view) {
        int id = view.getId();
        if (id == R.id.view_urgency) {
            InputSoftUtils.hideKeyboard(view);
            PickerHelper.getInstance().showPickerStringListView(this, urgencyTypeList, (str) -> {
                viewUrgency.setText(str);
                selectUrgencyType(str);
            });
        } else if (id == R.id.view_special) {
            InputSoftUtils.hideKeyboard(view);
            PickerHelper.getInstance().showPickerStringListView(this, specialTypeList, (str) -> {
                viewSpecial.setText(str);
                selectSpecialType(str);
            });
        } else if (id == R.id.view_mode) {
            InputSoftUtils.hideKeyboard(view);
            PickerHelper.getInstance().showPickerStringListView(this, propertyTypeList, (str) -> {
                viewMode.setText(str);
                selectPropertyType(str);
            });
        } else if (id == R.id.view_location) {
            // In public mode with no loaded location there is nothing to choose from, so the tap
            // is ignored.
            if (propertyTypeList.get(1).equals(viewMode.getPropertyText()) && TextUtils.isEmpty(viewLocation.getPropertyText())) {
                return;
            }
            Intent intent = new Intent(this, SearchLocationActivity.class);
            // The cached room or public list is passed by key. The picked address returns with
            // request code 101 and result code 1001.
            if (propertyTypeList.get(0).equals(viewMode.getPropertyText())) {
                WeakDataHolder.getInstance().saveData("roomData", roomBeans);
            } else {
                WeakDataHolder.getInstance().saveData("publicData", publicBeans);
            }
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Handles the delete icon, debounced to 500 ms. The same position is removed from mDisplayList
     * and imgUrl; this works because the add slot is last, so grid positions match imgUrl indexes.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickUtil.isFastDoubleClick(500)) {
            ToastUtil.showDebug(MainApplication.xhString(R.string.common_delete_success));
            mDisplayList.remove(position);
            imgUrl.remove(position);
            mImgPickerGridViewAdapter.notifyItemRemoved(position);
            mImgPickerGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty url marks the add slot and opens the image upload. Otherwise picList is rebuilt
     * from the non-empty, non-video URLs, and the tapped URL opens either the image viewer or the
     * video player by type.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        List<MediaBean> mediaBeans = adapter.getData();
        String cateUrl = mediaBeans.get(position).url;
        if (!ClickUtil.isFastDoubleClick(500)) {
            if (StringUtils.isEmpty(cateUrl)) {
                InputSoftUtils.hideKeyboard(view);
                uploadManager.showImageUpload();
            } else {
                picList.clear();
                int BrowseIndex = position;
                for (int i = 0; i < mediaBeans.size(); i++) {
                    String data = mediaBeans.get(i).url;
                    if (data.endsWith(".mp4") || data.endsWith(".MP4") || data.endsWith(".3gp") || data.endsWith(".3GP")) {
                        // Whenever a video is found, the browse index is set to one before the
                        // tapped position. For example, with [v.mp4, a.jpg, add slot], tapping
                        // a.jpg at position 1 opens picList [a.jpg] at index 0.
                        BrowseIndex = position - 1;
                        // 播放变上一张
                    } else if (!StringUtils.isEmpty(data)) {
                        picList.add(mediaBeans.get(i).url);
                    }
                }

                if (ImgJumpUtils.jungleIsImg(cateUrl)) {
                    Intent intent = new Intent(this, ImageMultipleDisplayActivity.class);
                    intent.putExtra("send_intent_key01", 1);
                    intent.putStringArrayListExtra("send_intent_key02", (ArrayList<String>) picList);
                    intent.putExtra("send_intent_key03", BrowseIndex);
                    intent.putExtra("send_intent_key04", 1);
                    // From API 21, a shared-element transition named "IMG_TRANSITION" animates the
                    // tapped view into the viewer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                new Pair<View, String>(view,
                                        "IMG_TRANSITION"));
                        ActivityCompat.startActivity(this, intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                } else if (cateUrl.endsWith(".mp4") || cateUrl.endsWith(".MP4") || cateUrl.endsWith(".3gp") || cateUrl.endsWith(".3GP")) {
                    Intent intent = new Intent(this, ComVideoPlayerActivity.class);
                    intent.putExtra("event_video_url", cateUrl);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Joins the URLs with commas and drops the trailing one. For example, [a, b] builds "a,b," and
     * returns "a,b". An empty list returns "".
     */
    private String getBufferString(List<FileUrl> fileUrls) {
        if (fileUrls.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < fileUrls.size(); i++) {
            buffer.append(fileUrls.get(i).url);
            buffer.append(",");
        }
        return buffer.substring(0, buffer.toString().length() -  1);
    }


    /**
     * 101 with result 1001 sets location, code and residents from the chosen room and prefills the
     * contact without marking anyone checked. 102 with result 1002 fills the contact from the
     * chosen person. Everything else goes to uploadManager for its picker results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1001 && requestCode == 101) {
            if (data != null) {
                AddressBean.RoomBean bean = (AddressBean.RoomBean) data.getSerializableExtra("address");
                if (bean != null) {
                    viewLocation.setPropertyText(bean.getName());
                    code = bean.getCode();
                    mPeopleList = bean.getPeople();
                    initSetContact(false);
                }
            }
        } else if (resultCode == 1002 && requestCode == 102) {
            if (data != null) {
                AddressBean.People bean = (AddressBean.People) data.getSerializableExtra("peopleBean");
                if (bean != null) {
                    viewContacts.setEditText(bean.getName());
                    viewPhone.setEditText(bean.getTelephone());
                }
            }
        } else {
            uploadManager.activityResultCallback(requestCode, resultCode, data);
        }
    }

    /**
     * The upload manager is released and the reference cleared once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadManager.release();
        uploadManager = null;
    }


    /**
     * 显示提示
     *
     * @param toastMsg
     */
    @Override
    public void toastMes(String toastMsg) {
        ToastUtil.show(toastMsg);
    }

    /**
     * 上传图片或视频成功
     */
    @Override
    public void uploadSuccess(FileUrl fileUrl, String tag) {
        // The tag tells images from video; other tags are ignored. An image is inserted before the
        // add slot. For example, with size 3 (two images plus add), it goes in at index 2, size
        // becomes 4, item 2 is reported inserted and item 3 refreshed. It is also appended to
        // imgUrl to keep the two lists aligned.
        if (tag.equals("uploadImage")) {
            ToastUtil.show(MainApplication.xhString(R.string.common_upload_photo_done));
            mDisplayList.add(mDisplayList.size() - 1, new MediaBean(fileUrl.url));
            mImgPickerGridViewAdapter.notifyItemInserted(mDisplayList.size() - 2);
            mImgPickerGridViewAdapter.notifyItemChanged(mDisplayList.size() - 1);
            imgUrl.add(fileUrl);
        } else if (tag.equals("uploadVideo")) {
            Log.d("print", "---fileUrl?.url---" + fileUrl.url);
            // A video shows its delete and play icons and a Glide thumbnail, and is stored so
            // later taps play it and submission sends it.
            showVideoDeleteAndPlay(View.VISIBLE);
            Glide.with(this).load(fileUrl.url).into(ivVideo);
            mVideoUrl = fileUrl.url;
        }
    }

    /**
     * Only the message is shown; the grid, imgUrl and mVideoUrl stay as they were.
     */
    @Override
    public void uploadFail(String failMsg, String tag) {
        ToastUtil.show(this, failMsg);
    }

}
