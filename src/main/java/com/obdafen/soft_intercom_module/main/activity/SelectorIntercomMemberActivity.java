/*
 * Lets the user pick members from one of their projects, then either invites them into an existing
 * intercom group or creates a new group with a combined avatar. Member lists are fetched per
 * project by getData and cached in mHashMap, keyed by project code, so later project switches and
 * the search filter read from memory. proCode names the project most recently requested. When
 * confirm is pressed, joinGroup reads the checked members from SoftChoseMemberAdapter and joins
 * their ids into mCheckIdString. It then sends that string either straight to the invite request
 * or, in create mode, to the create request after the avatar has been composed, written to a file
 * and uploaded.
 */
package com.obdafen.soft_intercom_module.main.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.helper.OnProgressListener;
import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.FileUrl;
import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.main.adapter.SelectorMemberProjectAdapter;
import com.obdafen.soft_intercom_module.main.adapter.SoftChoseMemberAdapter;
import com.obdafen.soft_intercom_module.network.NetWorkWrapper;
import com.obdafen.soft_intercom_module.network.bean.SoftProMemberBean;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * @Description: 对讲选择成员
 */
public class SelectorIntercomMemberActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "print";
    private TextView mSelectorProject;
    private View mSelectorBackView;
    private ImageView mBackImg;
    private TextView mSelectorTextProjectName;
    private TextView mOneProjectName;
    private TextView mSureText;
    private ImageView mSelectorRightArrows;
    private RecyclerView mSelectRv;
    private SoftChoseMemberAdapter mSoftChoseMemberAdapter;
    private View mShadeView;
    private ConstraintLayout mProLayout;
    private RecyclerView mSelectorProjectRecycle;
    /**
     * Project list taken from the user held by MainApplication; its first entry is the project
     * loaded on start.
     */
    private List<User.Project> mProjectList;
    private SelectorMemberProjectAdapter mProjectAdapter;
    /**
     * Group id from the intent extra "groupId"; when it is non-null, confirm invites into that
     * group, and when it is null, confirm creates a new group.
     */
    private String mGroupId;
    /**
     * Comma-separated ids of the checked members, rebuilt by joinGroup on each confirm and read
     * later by the invite and create requests, so those requests must run after joinGroup has
     * filled it.
     */
    private StringBuilder mCheckIdString;
    /**
     * Avatar URLs handed to CombineBitmap: the current user's image first, then at most three
     * checked members.
     */
    private String[] headImg;
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    // 缓存一下信息
    private HashMap<String, List<SoftProMemberBean.UserBean>> mHashMap = new HashMap<>();
    /**
     * Code of the project last passed to getData; the search filter, the cancel button and the
     * same-project check read it, and getData's callback compares against it to drop stale
     * results.
     */
    private String proCode;
    private ClearEditText mClearEditText;
    private TextView mCancelTextView;
    /**
     * Subscription to search text changes, disposed in onDestroy.
     */
    private Disposable mSubscribe;

    @Override
    protected int getLayoutId() {
        return R.layout.soft_activity_selector_intercom_member;
    }

    @Override
    protected void initView() {
        mGroupId = getIntent().getStringExtra("groupId");
        mSelectorProject = findViewById(R.id.selector_project);
        mSelectorBackView = findViewById(R.id.selector_back_view);
        mBackImg = findViewById(R.id.title_back_iv);
        mSelectorTextProjectName = findViewById(R.id.selector_text_project_name);
        mOneProjectName = findViewById(R.id.selector_one_project_name);
        mSureText = findViewById(R.id.title_right_tv);
        mSelectorRightArrows = findViewById(R.id.selector_right_arrows);
        mSelectRv = findViewById(R.id.select_rv);
        mShadeView = findViewById(R.id.selector_shade_view);
        mProLayout = findViewById(R.id.selector_project_layout);
        mSelectorProjectRecycle = findViewById(R.id.selector_project_recycle);
        mClearEditText = findViewById(R.id.search_et);
        mCancelTextView = findViewById(R.id.cancel_search_tv);
        mSoftChoseMemberAdapter = new SoftChoseMemberAdapter();

        mSelectRv.setLayoutManager(new LinearLayoutManager(this));
        mSelectRv.setAdapter(mSoftChoseMemberAdapter);
        RecycleViewVerticalDivider recycleViewVerticalDivider = new RecycleViewVerticalDivider(this
                , UIUtils.dp2px(0.5f), ContextCompat.getColor(this, R.color.gray_ff7d)
                , UIUtils.dp2px(105), 0);
        mSelectRv.addItemDecoration(recycleViewVerticalDivider);

        mProjectAdapter = new SelectorMemberProjectAdapter();
        mSelectorProjectRecycle.setLayoutManager(new LinearLayoutManager(this));
        mSelectorProjectRecycle.setAdapter(mProjectAdapter);
        RecycleViewVerticalDivider verticalDivider = new RecycleViewVerticalDivider(this
                , UIUtils.dp2px(0.5f)
                , ContextCompat.getColor(this, R.color.gray_ffb6b)
                , UIUtils.dp2px(15), UIUtils.dp2px(4));
        mSelectorProjectRecycle.addItemDecoration(verticalDivider);
        // Skeleton placeholder for the member list; getData hides it on a cache hit, on a
        // successful load of the current project or on a failed load, and the project picker shows
        // it again before loading another project.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mSelectRv, mSoftChoseMemberAdapter);
        mShadeView.setOnClickListener(this);
        mSelectorBackView.setOnClickListener(this);
        mSureText.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Assumes the project list is non-empty, since get(0) on an empty list throws; the first
        // project is shown and loaded by default.
        mProjectList = MainApplication.get().getUser_2().projectList;
        String projectCode = mProjectList.get(0).projectCode;
        String name = mProjectList.get(0).name;
        mSelectorTextProjectName.setText(name);
        mOneProjectName.setText(name);
        getData(projectCode);
        LoggerUtils.d(mProjectList.size());
        mProjectAdapter.setNewData(mProjectList);

    }

    @Override
    protected void setListener() {
        // 项目部分
        mProjectAdapter.setOnItemClickListener((adapter, view, i) -> {
            User.Project project = (User.Project) adapter.getData().get(i);
            // 清除输入框中的内容
            Objects.requireNonNull(mClearEditText.getText()).clear();
            // 当前项目与选择项目一致
            if (proCode.equals(project.projectCode)) {
                mShadeView.setVisibility(View.GONE);
                mProLayout.setVisibility(View.GONE);
                mSelectorProject.setTextColor(ContextCompat.getColor(this, R.color.gray_9));
            } else {
                mShadeView.setVisibility(View.GONE);
                mProLayout.setVisibility(View.GONE);
                mSelectorTextProjectName.setText(project.name);
                mOneProjectName.setText(project.name);
                mSelectorProject.setTextColor(ContextCompat.getColor(this, R.color.gray_9));
                // The skeleton covers the list while getData loads, and a cached project hides it
                // again at once.
                mSkeletonScreen.show();
                getData(project.projectCode);
            }
        });
        mSoftChoseMemberAdapter.setOnCheckBoxClickListener(() -> {
            // Runs after each checkbox click; the confirm button shows only while at least one
            // member is checked, with the count in its text, e.g. three checked members show
            // 确认(3).
            List<String> checkIdList = mSoftChoseMemberAdapter.getCheckIdList();
            if (checkIdList.size() > 0) {
                mSureText.setVisibility(View.VISIBLE);
                mSureText.setText(String.format("确认(%d)", checkIdList.size()));
            } else {
                mSureText.setVisibility(View.GONE);
            }
        });
        // 搜索框监听
        mSubscribe = RxTextView.textChanges(mClearEditText).subscribe(charSequence -> {
            // A new list each time, so the adapter keeps the list it was given before.
            List<SoftProMemberBean.UserBean> searchList = new ArrayList<>();
            // 获取当前项目的成员
            List<SoftProMemberBean.UserBean> userBeans = mHashMap.get(proCode);
            // Empty text restores the whole cached list of the current project.
            if (TextUtils.isEmpty(charSequence)) {
                Log.d(TAG, "setListener: 重新设置啦啦啦");
                mSoftChoseMemberAdapter.setNewData(userBeans);
            } else {
                if (userBeans != null) {
                    for (SoftProMemberBean.UserBean bean : userBeans) {
                        // 如果成员名字与角色名包含字符则显示
                        if (bean.getName().contains(charSequence) || bean.getRoleName().contains(charSequence)) {
                            searchList.add(bean);
                        }
                    }
                    // With no match, the adapter keeps whatever it showed before and only a toast
                    // appears.
                    if (searchList.size() > 0) {
                        mSoftChoseMemberAdapter.setNewData(searchList);
                    } else {
                        ToastUtil.showSingleToast("未找到相关信息");
                    }
                } else {
                    Log.d(TAG, "setListener: 项目列表为空");
                }
            }
        });
        // 点击取消按钮
        mCancelTextView.setOnClickListener(view -> {
            // 如果输入框中有内容
            if (Objects.requireNonNull(mClearEditText.getText()).length() > 0) {
                mClearEditText.getText().clear();
                // Clearing already makes the search listener restore the list; getData sets it
                // again from the cache, or requests it if this project has no cached list yet.
                getData(proCode);
            }
        });
    }

    /**
     * 拉取成员列表
     *
     * @param projectCode 项目编号
     */
    private void getData(String projectCode) {
        // proCode is updated before any request, so a late response for a different project can be
        // recognised in the callback.
        proCode = projectCode;
        LoggerUtils.d(projectCode.hashCode() + "---" + proCode.hashCode() + "---" + proCode);
        // 缓存列表中有数据时不进行网络请求
        if (mHashMap.get(projectCode) != null) {
            mSkeletonScreen.hide();
            mSoftChoseMemberAdapter.setNewData(mHashMap.get(projectCode));
        } else {
            // Sends the project code together with mGroupId, which is null in create mode.
            NetWorkWrapper.getGroupProMemList(MainApplication.get().getToken(), projectCode, mGroupId, new HttpHandler<String>() {
                @Override
                public void onSuccess(ServerTip tip, String response) {
                    SoftProMemberBean mSoftProMemberBean = new Gson().fromJson(response, SoftProMemberBean.class);
                    // 把请求数据返回的数据进行缓存
                    mHashMap.put(projectCode, mSoftProMemberBean.getWyUsers());
                    // Responses for a project the user has since left are cached but not shown,
                    // e.g. load A, switch to B, then A's response arrives: A is stored and B's
                    // list stays on screen.
                    if (projectCode.equals(proCode)) {
                        mSkeletonScreen.hide();
                        mSoftChoseMemberAdapter.setNewData(mSoftProMemberBean.getWyUsers());
                    }
                }

                @Override
                public void onFailure(ServerTip tip) {
                    // Failure hides the skeleton even if another project is now current; nothing
                    // is cached, so the next getData for this project sends the request again.
                    mSkeletonScreen.hide();
                    ToastUtil.show(tip.message);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The project header opens the picker panel over a shade and turns the project label
        // white; tapping the shade closes the panel and restores the gray label.
        if (id == R.id.selector_back_view) {
            mShadeView.setVisibility(View.VISIBLE);
            mProLayout.setVisibility(View.VISIBLE);
            mSelectorProject.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        } else if (id == R.id.selector_shade_view) {
            mShadeView.setVisibility(View.GONE);
            mProLayout.setVisibility(View.GONE);
            mSelectorProject.setTextColor(ContextCompat.getColor(this, R.color.gray_9));
        } else if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.title_right_tv) {
            // The dialog is dismissed in the callbacks of the invite or create requests, or when
            // the group image can't be written or uploaded.
            showProgressDialog("创建中,请稍等");
            joinGroup();
        }
    }

    /**
     * 加入群聊
     */
    private void joinGroup() {
        // A fresh builder on each confirm, so confirming again after a failed request does not
        // append the ids twice.
        mCheckIdString = new StringBuilder();
        List<SoftProMemberBean.UserBean> checkList = mSoftChoseMemberAdapter.getCheckList();
        LoggerUtils.d(checkList.size());
        // Ids are joined with commas and no trailing comma, e.g. ids 7, 9 and 12 become "7,9,12".
        for (int i = 0; i < checkList.size(); i++) {
            String userId = checkList.get(i).getId();
            if (i == checkList.size() - 1) {
                mCheckIdString.append(userId);
            } else {
                mCheckIdString.append(userId).append(",");
            }
        }
        // 打印该字符串
        LoggerUtils.d(mCheckIdString.toString());

        // 如果群聊ID有值说明是拉人进群，若为null则是创建群聊
        if (mGroupId != null) {
            pullPeopleJoinGroup();
        } else {
            // The avatar uses the current user's image plus up to three checked members, at most
            // four URLs: two checked give [self, m1, m2], and five checked give [self, m1, m2,
            // m3].
            if (checkList.size() <= 3) {
                headImg = new String[checkList.size() + 1];
                headImg[0] = MainApplication.get().getImageUrl();
                for (int i = 1; (i <= checkList.size()); i++) {
                    String image_url = checkList.get(i - 1).getImage_url();
                    headImg[i] = image_url;
                }
            } else {
                headImg = new String[4];
                headImg[0] = MainApplication.get().getImageUrl();
                for (int i = 1; (i < 4); i++) {
                    String image_url = checkList.get(i - 1).getImage_url();
                    headImg[i] = image_url;
                }
            }
            // CombineBitmap composes the URLs into one bitmap of size 180 with a gap of 2, laid
            // out by DingLayoutManager and with icon_user_head2 as its placeholder; build() starts
            // the work, and onComplete receives the result.
            CombineBitmap.init(this)
                    .setLayoutManager(new DingLayoutManager())
                    .setSize(180)
                    .setGap(2)
                    .setPlaceholder(R.drawable.icon_user_head2)
                    .setUrls(headImg)
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(Bitmap bitmap) {
                            FileOutputStream out = null;
                            try {
                                // The composite is written to myGroup/head.png under the external
                                // cache directory; mkdirs creates the folder when missing, and an
                                // earlier file of that name is overwritten.
                                String dir = SelectorIntercomMemberActivity.this.getExternalCacheDir().getCanonicalFile() + "/myGroup/";
                                new File(dir).mkdirs();
                                String path = dir + "head" + ".png";

                                out = new FileOutputStream(path);
                                // Only a successful compress that leaves the file on disk leads to
                                // the upload; the other outcomes, including the caught exceptions,
                                // dismiss the progress dialog so it does not stay open.
                                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        postGroupImg(file);
                                    } else {
                                        dismissDialog();
                                    }
                                } else {
                                    dismissDialog();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                dismissDialog();
                            } catch (IOException e) {
                                e.printStackTrace();
                                dismissDialog();
                            } finally {
                                // The stream is flushed and closed on every path, whether the
                                // write succeeded, compress failed or an exception was caught.
                                try {
                                    if (out != null) {
                                        out.flush();
                                        out.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .build();
        }
    }

    /**
     * 拉人加入群聊
     */
    private void pullPeopleJoinGroup() {
        // Invites the members in mCheckIdString into mGroupId; success returns RESULT_OK to the
        // caller and closes the screen, while failure keeps it open and shows the server message.
        NetWorkWrapper.joinGroup(MainApplication.get().getToken(), mGroupId, mCheckIdString.toString(), new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                dismissDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissDialog();
                ToastUtil.show(tip.message);
            }
        });
    }

    /**
     * 上传群头像并创建群聊
     *
     * @param file 合成的图片文件
     */
    private void postGroupImg(File file) {
        // Two chained requests: the avatar goes up through commonlib's NetWorkWrapper, and only on
        // success is the create call made with the returned URL; each failure dismisses the
        // dialog, shows the message and leaves the screen open for another try.
        com.obdafen.commonlib.http.NetWorkWrapper.filesUpload(file, new HttpHandler<FileUrl>() {
            @Override
            public void onSuccess(ServerTip tip, FileUrl fileUrl) {
                Log.d(TAG, "onSuccess: " + fileUrl);
                // Creates the group for the current account with the checked ids and the uploaded
                // image URL.
                NetWorkWrapper.postGroup(MainApplication.get().getToken(),
                        MainApplication.get().getAccountId(),
                        mCheckIdString.toString(), fileUrl.url, new HttpHandler<BaseResult>() {
                            @Override
                            public void onSuccess(ServerTip tip, BaseResult response) {
                                dismissDialog();
                                LoggerUtils.d(response);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(ServerTip tip) {
                                dismissDialog();
                                ToastUtil.show(tip.message);
                                super.onFailure(tip);
                            }
                        });
            }

            @Override
            public void onFailure(ServerTip tip) {
                dismissDialog();
                ToastUtil.show(tip.message);
                super.onFailure(tip);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 防止内存泄漏
        if (!mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }
}
