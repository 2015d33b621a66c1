/*
 * Shows the details of one safety event and decides, from the stored role permission tree and the
 * project's warning config, which action controls the current user sees. onCreateView reads the
 * role code, binds the views, sets up the media strip and builds the clear dialog.
 * onActivityCreated then runs initData, which copies the CustomInfoBean and PostInfoVo arguments
 * into fields and labels and calls initViewByConfig with the event status. That method walks the
 * permission tree on an io thread and sends each matching item, on the main thread, to one
 * per-status init method. Clicks start follow-up activities or presenter calls, and most success
 * callbacks close the host activity.
 */
package com.obdafen.safetyevent_module.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.ImgAdapter;
import com.obdafen.commonlib.bean.ImgShowVo;
import com.obdafen.commonlib.bean.PostItVo;
import com.obdafen.commonlib.bean.eventbus.PostNoteListEventBus;
import com.obdafen.commonlib.bean.vo.PostConfig;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.bean.vo.WyUserVo;
import com.obdafen.commonlib.bean.vo.event.PostInfoVo;
import com.obdafen.commonlib.bean.warning.WarningPointVo;
import com.obdafen.commonlib.constant.RoleControlConstant;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.mvp.ui.VideoPlayActivity;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.safetyevent_module.NetworkWrapper;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.customview.OwnerEvaluateDialog;
import com.obdafen.safetyevent_module.customview.WarningClearDialog;
import com.obdafen.safetyevent_module.mvp.presenter.IPostItPresenter;
import com.obdafen.safetyevent_module.mvp.presenter.PostItPresenterImpl;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventHandlerActivity;
import com.obdafen.safetyevent_module.mvp.ui.activity.SafetyEventResetActivity;
import com.obdafen.safetyevent_module.mvp.view.IPostItView;
import com.obdafen.safetyevent_module.vo.CustomInfoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：详情界面
 */

public class SafetyInfoFragment extends Fragment implements View.OnClickListener, IPostItView {
    /**
     * Stage label for the event, written by setProgressTv or by the per-status init methods.
     */
    private TextView progressTv;
    /**
     * Reset link opening SafetyEventResetActivity; initPendingEvent shows it only for allocators,
     * and initData reads its visibility to size nextHanlderTv.
     */
    private TextView resetTv;

    private TextView lineTv;
    private TextView typeTv;
    private TextView contentTv;
    private TextView locateTv;
    private TextView urgentTv;
    private TextView picTv;
    private TextView reporterTv;
    private TextView postTv;
    private TextView timeTv;
    private TextView codeTv;
    private TextView devStateTv;
    /**
     * Refresh icon for the device point value; it spins while a refresh runs and is not clickable
     * during the animation.
     */
    private ImageView refreshIv;

    /**
     * Reject-clearance button in the bottom bar, shown only for roles listed as repealers of this
     * event type.
     */
    private TextView resetBtn;
    private TextView clearBtn;
    /**
     * Action button whose text is switched between allocate and handle; onClick picks the target
     * screen from status and isMajorDeal, not from the text.
     */
    private Button dealBtn;

    private TextView originTv;
    private TextView warningTypeTv;
    private TextView nextHanlderTv;
    private TextView nextHanlder;
    private TextView reportPhoneTv;
    private TextView mWaringEvaluateTv;

    /**
     * Clear dialog, built once in initView; on confirm it calls destroyPostNote with the typed
     * remark.
     */
    private WarningClearDialog dialog;
    private OwnerEvaluateDialog evaluateDialog;
    private ImageView clearSuccessIv;
    private ConstraintLayout waring_handler_ll;

    /**
     * Created in initData and released in onDetach; its results come back through the IPostItView
     * callbacks below.
     */
    private IPostItPresenter iPostItPresenter;
    private LinearLayout liveBottomLay;
    private LinearLayout devStateLay;
    /**
     * Line names loaded in initView and indexed by type - 1 in initData.
     */
    private String[] exTypeStr;
    /**
     * Event status from the arguments; it picks the permission menu, routes dealBtn clicks, gates
     * the evaluate entry and blanks the handler name when it is 5.
     */
    private int status;
    private int eventId;
    /**
     * Event id sent with every presenter call and passed as the "eventId" extra to the follow-up
     * activities.
     */
    private int realEventId;
    private int curTab;
    /**
     * Event type number, used as the decimal string key into mPostConfigMap, as the index base for
     * exTypeStr, and as the project filter for the person lookup when non-zero.
     */
    private int type;
    /**
     * Stays -1 until the arguments supply a value; origin 1 together with status 5 shows the
     * evaluate entry.
     */
    private int origin = -1;
    /**
     * The value 7 makes initViewByConfig show the device state block; any other value hides it.
     */
    private int warningType = -1;
    /**
     * Role code read in getKeyData and matched against the allocationers and repealers lists of
     * the warning config.
     */
    private String ROLE_CODE = "";
    private LinearLayout warning_type_ll; //报警类型页面
    private LinearLayout warning_event_phone_ll; //报警手机号码页面

    private List<WyUserVo.WyUsers> wyUsers;

    /**
     * Current user's work code, compared with handlerCode to show the handle button and sent with
     * each presenter call.
     */
    private String workCode;
    /**
     * Time of the last finished point-value request; starting at 0 lets the first refresh always
     * send a request.
     */
    private long clickTime;

    private boolean isAssignIconVisible;
    /**
     * When true, initViewByConfig sets the stage label directly and hides the action controls
     * before permission items are processed; items that arrive later can still show controls.
     */
    private boolean isComputer;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter and the item click listener, so entries added here
     * appear once notifyDataSetChanged runs.
     */
    private List<ImgShowVo> imgShowVoList = new ArrayList<>();
    private ImgAdapter adapter;
    private String reportPhone;
    /**
     * Subscription from initViewByConfig, kept so onDestroy can cancel a permission walk that is
     * still running.
     */
    private Disposable disposable;
    /**
     * Reject-clearance dialog, rebuilt on every reset button click and dismissed by its own
     * confirm handler.
     */
    private WarningClearDialog mReportDialog;
    private WyUserVo wyUserVo;
    /**
     * Handler's work code from PostInfoVo; only a user whose workCode equals it gets the handle
     * button in the pending state.
     */
    private String handlerCode;
    private LinearLayout event_detail_photo_ll;
    /**
     * Formats the createTime milliseconds as year-month-day hour:minute:second in the device's
     * default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Warning config keyed by event type as a string; replaced on each successful getWarningConfig
     * response.
     */
    private Map<String, PostConfig> mPostConfigMap;
    /**
     * Evaluation data handed to OwnerEvaluateDialog the first time the evaluate entry is clicked.
     */
    private PostInfoVo.Evaluate evaluateVo;
    /**
     * Set only when initViewByConfig receives 6; it is forwarded as an extra and lets dealBtn open
     * the handler screen when status is neither 2 nor 3.
     */
    private boolean isMajorDeal = false;
    private RoleModulePermissionVo roleModulePermissionVo;
    /**
     * Stays -1 unless PostInfoVo supplies an id; the refresh click refuses any value of zero or
     * less.
     */
    private int machineAlarmId = -1;
    /**
     * Host callback, called without a null check from initViewByConfig and the init methods, so
     * the host must set it before onActivityCreated runs.
     */
    private setVisibleListener mSetVisibileListener;

    /**
     * Packs both objects under the keys that initData reads back; either may be null, and initData
     * then skips its block.
     */
    public static SafetyInfoFragment getInstance(CustomInfoBean customInfoBean, PostInfoVo postInfoVo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("customInfoBean", customInfoBean);
        bundle.putSerializable("postInfoVo", postInfoVo);
        return getInstance(bundle);
    }

    public static SafetyInfoFragment getInstance(Bundle bundle) {
        SafetyInfoFragment fragment = new SafetyInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only reads the role code and binds views here; data binding waits for onActivityCreated, so
     * initData writes to views that already exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_fragment_info_event, container, false);
        getKeyData();
        initView(view);
        return view;
    }

    /**
     * Runs initData after the views are bound and the fragment is attached, since initData needs
     * getArguments and getString.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Role code must be read before initData, because the config callbacks compare it with the
     * allocationers and repealers lists.
     */
    protected void getKeyData() {
        ROLE_CODE = MainApplication.get().getRoleCode();
    }

    protected void initView(View view) {
        // Loaded here because initData indexes this array right after the views are bound.
        exTypeStr = getResources().getStringArray(R.array.expect_type);

        progressTv = view.findViewById(R.id.warning_progress);
        resetTv = view.findViewById(R.id.warning_reset_tv);

        lineTv = view.findViewById(R.id.warning_event_line);
        typeTv = view.findViewById(R.id.warning_event_type);
        contentTv = view.findViewById(R.id.warning_event_content);
        locateTv = view.findViewById(R.id.warning_event_locate);
        urgentTv = view.findViewById(R.id.warning_event_urgent);
        picTv = view.findViewById(R.id.warning_event_pic);
        reporterTv = view.findViewById(R.id.warning_event_reporter);
        postTv = view.findViewById(R.id.warning_event_post);
        timeTv = view.findViewById(R.id.warning_event_time);
        codeTv = view.findViewById(R.id.warning_event_code);
        devStateTv = view.findViewById(R.id.warning_dev_state);
        refreshIv = view.findViewById(R.id.warning_dev_refresh);
        clearSuccessIv = view.findViewById(R.id.warning_clear_iv);

        resetBtn = view.findViewById(R.id.warning_reset_btn);
        clearBtn = view.findViewById(R.id.warning_clear_btn);
        dealBtn = view.findViewById(R.id.warning_deal_btn);
        liveBottomLay = view.findViewById(R.id.live_bottom_lay);
        devStateLay = view.findViewById(R.id.dev_state_lay);

        originTv = view.findViewById(R.id.warning_event_origin);
        warningTypeTv = view.findViewById(R.id.warning_event_report_type);
        nextHanlderTv = view.findViewById(R.id.warning_handler);
        nextHanlder = view.findViewById(R.id.warning_handler_tv);
        reportPhoneTv = view.findViewById(R.id.warning_event_phone);
        warning_type_ll = view.findViewById(R.id.warning_type_ll);
        warning_event_phone_ll = view.findViewById(R.id.warning_event_phone_ll);
        mWaringEvaluateTv = view.findViewById(R.id.waring_evaluate_tv);
        waring_handler_ll = view.findViewById(R.id.waring_handler_ll);

        recyclerView = view.findViewById(R.id.safe_img_rv);

        dealBtn.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        mWaringEvaluateTv.setOnClickListener(this);

        // The adapter wraps imgShowVoList directly, so initMultiDisplay only appends to the list
        // and refreshes.
        adapter = new ImgAdapter(R.layout.common_item_grid_img, imgShowVoList);
        adapter.setShowDelete(false);
        // A video entry opens the player with its own url. An image entry opens the gallery with
        // every url in the list, in order, plus the tapped position.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            ImgShowVo imgShowVo = (ImgShowVo) adapter.getData().get(position);
            if (imgShowVo.isVideo()) {
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                intent.putExtra("send_intent_key01", imgShowVo.getUrl());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), ImageMultipleDisplayActivity.class);
                ArrayList<String> imgList = new ArrayList<>();
                for (ImgShowVo item : imgShowVoList) {
                    imgList.add(item.getUrl());
                }
                intent.putExtra("send_intent_key01", 1);
                intent.putStringArrayListExtra("send_intent_key02", imgList);
                intent.putExtra("send_intent_key03", position);
                intent.putExtra("send_intent_key04", 1);
                startActivity(intent);
            }

        });

        recyclerView.setAdapter(adapter);

        // Horizontal layout so the media items scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // requireNonNull throws if the fragment has no context. The presenter is created later in
        // initData, but the dialog only opens on a click after that, so the presenter exists by
        // then.
        dialog = new WarningClearDialog(Objects.requireNonNull(getContext()))
                .setOnConfirmListener(remark -> {
                    // The result arrives at onDestroyPostNoteSuccess or onDestroyPostNoteFailed.
                    ToastUtil.show(getString(R.string.safety_elimination));
                    // 执行销项接口
                    iPostItPresenter.destroyPostNote(workCode, realEventId, remark);
                });
    }

    /**
     * Appends each non-empty entry as one media item, and a null array adds nothing. For example,
     * "a.jpg,,b.jpg" split on commas gives three parts, so two items are added and the "none" text
     * is hidden.
     */
    private void initMultiDisplay(String[] picList, boolean isVideo) {
        if (picList == null) return;

        for (String pic : picList) {
            if (!StringUtils.isEmpty(pic)) {
                imgShowVoList.add(new ImgShowVo(pic, isVideo));
            }
        }
        // When nothing was added, picTv keeps showing the "none" text.
        if (imgShowVoList.size() != 0) {
            // 如果有图片则隐藏"无"
            picTv.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @param curTab 事件状态：2已分配，3待处理，4未输出，5已输出，6重要事件
     */
    protected void initViewByConfig(int curTab) {
        // Reads the stored permission object. Without it the method toasts, shows the host's error
        // view and stops, so no stage label or action button is set.
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        if (roleModulePermissionVo == null) {
            ToastUtil.show(getResources().getString(R.string.get_list_null));
            mSetVisibileListener.showErrorView();
            return;
        }
        // Any other value leaves menuName empty, and onNext then maps it to tab -1, which does
        // nothing.
        String menuName = "";
        if (curTab == 2) {
            // 已分配
            menuName = "id_distributed";

        } else if (curTab == 3) {
            // 待处理
            menuName = "id_pending";

        } else if (curTab == 4) {
            // 未输出
            menuName = "id_unOutput";

        } else if (curTab == 5) {
            // 已输出
            menuName = "id_output";

        } else if (curTab == 6) {
            // 重要事件
            menuName = "id_importEvent";
            isMajorDeal = true;
        }

        // Sets the label and hides the action controls at once; this does not wait for the
        // permission walk.
        if (isComputer) {
            setProgressTv(curTab);
            dealBtn.setVisibility(View.GONE);
            liveBottomLay.setVisibility(View.GONE);
            resetTv.setVisibility(View.GONE);
            clearSuccessIv.setVisibility(View.GONE);
        }

        if (warningType == 7) {
            // 设备详情
            devStateLay.setVisibility(View.VISIBLE);
        } else {
            devStateLay.setVisibility(View.GONE);
        }

        // Copies into effectively final locals so the anonymous classes below can capture them.
        String finalMenuName = menuName;
        int finalCurTab = curTab;
        // The tree walk runs on an io thread. Each third-level permission item under the
        // IncidentDetail menu for this status is emitted and handled on the main thread.
        Observable.create(new ObservableOnSubscribe<RoleModulePermissionVo.Item>() {
            @Override
            public void subscribe(ObservableEmitter<RoleModulePermissionVo.Item> emitter) throws Exception {
                // Streams need API 24, so older devices walk the list by hand. This path finishes
                // normally when no IncidentDetail item exists and emits the children of every
                // child whose name matches.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                        if ("IncidentDetail".equals(item.getClassName())) {
                            for (RoleModulePermissionVo.Item childItem : item.getChilds()) {
                                if (finalMenuName.equals(childItem.getClassName())) {
                                    LoggerUtils.w("二级配置数量：" + item.getChilds().size() + "\n" + "三级配置数量：" + childItem.getChilds().size());
                                    // An empty third-level list still sets the stage label, posted
                                    // to the UI thread because this code runs on io, and then ends
                                    // the stream with an error toast.
                                    if (childItem.getChilds().size() == 0) {
                                        MainApplication.runUiThread(() -> {
                                            setProgressTv(finalCurTab);
                                        });
                                        // 没有配置则显示文字
                                        emitter.onError(new Throwable(getString(R.string.get_list_item_null)));
                                        // Returning after onError skips onComplete and any later
                                        // emission.
                                        return;
                                    }
                                    for (RoleModulePermissionVo.Item item2 : childItem.getChilds()) {
                                        emitter.onNext(item2);
                                    }
                                }
                            }
                            // 只处理第一个详情配置
                            break;
                        }
                    }
                } else {
                    // Collectors.toMap throws IllegalStateException on duplicate class names, and
                    // Observable.create delivers that exception to onError as a toast.
                    Map<String, RoleModulePermissionVo.Item> itemsByClassName = roleModulePermissionVo.getList().stream().collect(Collectors.toMap(RoleModulePermissionVo.Item::getClassName, item -> item));
                    // On this path a missing IncidentDetail entry is an error, while the older
                    // path above just completes.
                    if (itemsByClassName.get("IncidentDetail") == null) {
                        emitter.onError(new Throwable(getString(R.string.common_config_not_found)));
                        return;
                    }
                    // Only the first child with a matching name is used here.
                    Optional<RoleModulePermissionVo.Item> optional = itemsByClassName.get("IncidentDetail")
                            .getChilds().stream().filter(child -> finalMenuName.equals(child.getClassName())).findFirst();
                    if (optional.isPresent()) {
                        RoleModulePermissionVo.Item childItem = optional.get();
                        if (childItem.getChilds().size() == 0) {
                            MainApplication.runUiThread(() -> {
                                setProgressTv(finalCurTab);
                            });
                            // 没有配置则显示文字
                            emitter.onError(new Throwable(getString(R.string.get_list_item_null)));
                            return;
                        }
                        for (RoleModulePermissionVo.Item item2 : childItem.getChilds()) {
                            emitter.onNext(item2);
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoleModulePermissionVo.Item>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can dispose it if the fragment goes away mid-walk.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull RoleModulePermissionVo.Item item) {
                        // Maps the menu name to a handler index whose order differs from the
                        // status numbers: 2→0, 3→1, 4→2, 5→3, 6→4. For example, status 4 gives
                        // "id_unOutput", tab 2, and then initUnOutputEvent.
                        int tab;
                        switch (finalMenuName) {
                            // 分页
                            case "id_distributed": // 已分配
                                tab = 0;
                                break;
                            case "id_output": // 已输出
                                tab = 3;
                                break;
                            case "id_pending": // 待处理
                                tab = 1;
                                break;
                            case "id_unOutput": // 未输出
                                tab = 2;
                                break;
                            case "id_importEvent": // 重要事件
                                tab = 4;
                                break;
                            default:
                                tab = -1;
                                break;
                        }

                        // Runs once per emitted item, so a menu with three items calls its init
                        // method three times; initDistributedEvent and initUnOutputEvent send one
                        // config request per call.
                        switch (tab) {
                            case 0: // 已分配
                                initDistributedEvent(item);
                                break;
                            case 1:// 待处理
                                initPendingEvent(item);
                                break;
                            case 2: // 未输出
                                initUnOutputEvent(item);
                                break;
                            case 3: // 已输出
                                initOutputEvent();
                                break;
                            case 4:
                                initImportEvent(item);
                                break;
                            default:
                                break;

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Shows the message for both the missing-config error and the empty-item
                        // error.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Hides the bottom bar, reset link and success icon at once, then shows the allocate button
     * only after the config response lists this role among the type's allocationers.
     */
    private void initDistributedEvent(RoleModulePermissionVo.Item item) {
        NetWorkWrapper.getWarningConfig(MainApplication.get().getProjectCode(), new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                Gson gson = new Gson();
                mPostConfigMap = gson.fromJson(data, new TypeToken<Map<String, PostConfig>>() {
                }.getType());
                Log.d("print", "onSuccess: 分配权限---type---" + type);
                // The key is the type in decimal, so type 3 looks up "3"; a missing entry leaves
                // the button as it is.
                PostConfig postConfig = mPostConfigMap.get(Integer.toString(type));
                if (postConfig != null) {
                    boolean contains = postConfig.getAllocationers().contains(ROLE_CODE);
                    Log.d("print", "onSuccess: 分配权限---contains---" + contains);
                    if (contains) {
                        dealBtn.setVisibility(View.VISIBLE);
                        dealBtn.setText(getString(R.string.common_allocation));
                    }
                } else {
                    Log.d("print", "onSuccess---分配权限---: postConfig==null");
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                Log.d("print", "onFailure: " + tip.message);
            }
        });

        // Only the report-important item makes the host show its right-side control.
        if ("id_d_reportImportEvent".equals(item.getClassName())) {
            mSetVisibileListener.setRightVisible();
        }
        liveBottomLay.setVisibility(View.GONE);
        resetTv.setVisibility(View.GONE);
        clearSuccessIv.setVisibility(View.GONE);
        progressTv.setText(getString(R.string.common_distributed_event));
    }

    /**
     * The three branches are checked in order and are exclusive, so a matching handle item never
     * reaches the allocator check. A null handlerCode makes the first test false.
     */
    private void initPendingEvent(RoleModulePermissionVo.Item item) {
        if (workCode.equals(handlerCode) && "id_p_handle".equals(item.getClassName())) {
            // 处理按钮只有处理人本人才能看到
            dealBtn.setVisibility(View.VISIBLE);
            dealBtn.setText(getString(R.string.common_handle));
        } else if ("id_p_alloc".equals(item.getClassName())) {
            // 如果是分配人才显示重置
            if (MainApplication.get().getType() == type) {
                resetTv.setVisibility(View.VISIBLE);
                // Narrows the handler name so it fits beside the now visible reset link.
                nextHanlderTv.setMaxWidth(UIUtils.dp2px(150));
            }
        } else if ("id_p_reportImport".equals(item.getClassName())) {
            mSetVisibileListener.setRightVisible();
        }

        // dealBtn is not hidden here, so it keeps whatever visibility an earlier item gave it.
        liveBottomLay.setVisibility(View.GONE);
        clearSuccessIv.setVisibility(View.GONE);
        progressTv.setText(getString(R.string.common_pending_event));
    }

    /**
     * Hides the controls at once, then shows the bottom bar with clear, refresh and reject only if
     * the config response lists this role among the type's repealers.
     */
    private void initUnOutputEvent(RoleModulePermissionVo.Item item) {
        if ("id_uo_reportImport".equals(item.getClassName())) {
            mSetVisibileListener.setRightVisible();
        }
        dealBtn.setVisibility(View.GONE);
        resetTv.setVisibility(View.GONE);
        clearSuccessIv.setVisibility(View.GONE);
        progressTv.setText(getString(R.string.common_un_output_event));

        NetWorkWrapper.getWarningConfig(MainApplication.get().getProjectCode(), new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                Log.d("print", "onSuccess: " + data);
                Gson gson = new Gson();
                mPostConfigMap = gson.fromJson(data, new TypeToken<Map<String, PostConfig>>() {
                }.getType());
                PostConfig postConfig = mPostConfigMap.get(Integer.toString(type));
                Log.d("print", "onSuccess: 销项权限---ROLE_CODE---" + ROLE_CODE);
                if (postConfig != null) {
                    boolean contains = postConfig.getRepealers().contains(ROLE_CODE);
                    Log.d("print", "onSuccess: 销项权限---contains---" + contains);
                    if (contains) {
                        liveBottomLay.setVisibility(View.VISIBLE);
                        clearBtn.setVisibility(View.VISIBLE);
                        refreshIv.setVisibility(View.VISIBLE);
                        resetBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                Log.d("print", "onFailure: " + tip.message);
            }
        });
    }

    /**
     * Finished events get only the success icon and the stage label; the item is not needed and no
     * request is sent.
     */
    private void initOutputEvent() {
        dealBtn.setVisibility(View.GONE);
        liveBottomLay.setVisibility(View.GONE);
        resetTv.setVisibility(View.GONE);
        clearSuccessIv.setVisibility(View.VISIBLE);
        progressTv.setText(getString(R.string.common_out_event));
    }

    /**
     * Shows the handle button only for the id_ie_handle item; onClick reaches the handler screen
     * through isMajorDeal.
     */
    private void initImportEvent(RoleModulePermissionVo.Item item) {
        if ("id_ie_handle".equals(item.getClassName())) {
            dealBtn.setVisibility(View.VISIBLE);
            dealBtn.setText(getString(R.string.common_handle));
        }
        liveBottomLay.setVisibility(View.GONE);
        resetTv.setVisibility(View.GONE);
        clearSuccessIv.setVisibility(View.GONE);
        progressTv.setText(getString(R.string.common_important_event));
    }

    /**
     * Needs the logged-in user chain and the arguments bundle from getInstance, and dereferences
     * both without checks.
     */
    protected void initData() {

        this.workCode = MainApplication.get().getUser_2().wyUser.wyAccount.workCode;

        iPostItPresenter = new PostItPresenterImpl(this);

        Bundle bundle = getArguments();
        CustomInfoBean customInfoBean = bundle.getParcelable("customInfoBean");
        PostInfoVo postInfoVo = (PostInfoVo) bundle.getSerializable("postInfoVo");
        // 数据直接从参数中获取
        if (customInfoBean != null) {
            this.status = customInfoBean.getStatus();
            this.eventId = customInfoBean.getEventId();
            this.curTab = customInfoBean.getCurTab();
            this.type = customInfoBean.getType();
            this.origin = customInfoBean.getOrigin();
            this.reportPhone = customInfoBean.getReportPhone();
            this.isAssignIconVisible = customInfoBean.isAssignIconVisible();
            this.realEventId = customInfoBean.getRealEventId();
            this.isComputer = customInfoBean.isComputer();
            warningType = customInfoBean.getWarningType();

            originTv.setText(RoleControlConstant.getEventOrigin(origin));
            warningTypeTv.setText(RoleControlConstant.getEventType(warningType));

            // The evaluate entry becomes visible here, but it is enabled only when PostInfoVo
            // carries evaluation data.
            if (origin == 1 && status == 5) {
                mWaringEvaluateTv.setVisibility(View.VISIBLE);
            }
        }

        if (postInfoVo != null) {
            this.machineAlarmId = postInfoVo.getMachineAlarmId();
            reporterTv.setText(postInfoVo.peopleName);
            postTv.setText(postInfoVo.roleName);
            // createTime is taken as epoch milliseconds.
            String time = dateFormat.format(new Date(postInfoVo.createTime));
            timeTv.setText(time);
            codeTv.setText(postInfoVo.code);
            devStateTv.setText(StringUtils.isEmpty(postInfoVo.getLastValue()) ? getString(R.string.common_null) : postInfoVo.getLastValue());
            // Bounds check on the 1-based type: type 1 shows exTypeStr[0], while 0 or a value
            // above the array length leaves lineTv unchanged.
            if (this.type > 0 && this.type <= exTypeStr.length) {
                lineTv.setText(exTypeStr[this.type - 1]);
            }
            // 处理人的工号，用于判断是否显示处理按钮
            handlerCode = postInfoVo.handlerCode;
            if (postInfoVo.evaluate != null) {
                mWaringEvaluateTv.setEnabled(true);
                evaluateVo = postInfoVo.evaluate;
            }
            // Report types 0 and 1 both show the system-warning text, 2 and 3 have their own
            // texts, and any other value hides the row but keeps its space.
            if (2 == postInfoVo.reportType) {
                typeTv.setText(getString(R.string.common_notify_exception));
            } else if (3 == postInfoVo.reportType) {
                typeTv.setText(getString(R.string.common_notify_offline));
            } else if (postInfoVo.reportType == 0) {
                typeTv.setText(getString(R.string.common_system_warning));
            } else if (1 == postInfoVo.reportType) {
                typeTv.setText(getString(R.string.common_system_warning));
            } else {
                warning_type_ll.setVisibility(View.INVISIBLE);
            }

            locateTv.setText(postInfoVo.address);
            contentTv.setText(postInfoVo.remarks);
            urgentTv.setText(getString(postInfoVo.urgency ? R.string.common_urgency : R.string.common_not_urgency));

            // 判断是否有值
            if (!StringUtils.isEmpty(postInfoVo.reportPhone)) {
                warning_event_phone_ll.setVisibility(View.VISIBLE);
                reportPhoneTv.setText(postInfoVo.reportPhone);
            } else {
                warning_event_phone_ll.setVisibility(View.GONE);
            }
            // Only urgent events change the colour; the non-urgent case keeps the layout colour.
            if (postInfoVo.urgency)
                urgentTv.setTextColor(Color.RED);

            // 重置按钮显示和隐藏的最大宽度不一样
            if (resetTv.getVisibility() == View.GONE) {
                nextHanlderTv.setMaxWidth(UIUtils.dp2px(200));
            } else {
                nextHanlderTv.setMaxWidth(UIUtils.dp2px(150));
            }
            nextHanlderTv.setText(postInfoVo.getHandlerName() != null ? postInfoVo.getHandlerName() : getString(R.string.common_null));

            // Images are a comma-separated string. When there are none, the single video entry is
            // used and marked as video, so the strip holds either images or a video, not both.
            if (!StringUtils.isEmpty(postInfoVo.image)) {
                initMultiDisplay(postInfoVo.image.split(","), false);
            } else {
                initMultiDisplay(new String[]{postInfoVo.video}, true);
            }
        }

        // Runs after the PostInfoVo block, so finished events show "none" whatever handler name
        // was set.
        if (status == 5) {
            nextHanlderTv.setText(getString(R.string.common_null));
        }

        // The status is passed as the curTab parameter, so the status picks the permission menu;
        // the curTab field is separately sent to activities and the EventBus reload.
        initViewByConfig(status);

        // The type is sent as a decimal string, and the result arrives at
        // getWYPersonByProjectSuccess.
        if (type != 0) {
            iPostItPresenter.getWYPersonByProject(type + "");
        }
    }

    /**
     * 显示销项弹窗
     */
    public void showDialog() {
        // Public so the host can open the clear dialog as well as the clear button.
        dialog.show();
    }

    /**
     * Uses the same labels as the per-status init methods; other values leave the text unchanged.
     */
    private void setProgressTv(int curTab) {
        switch (curTab) {
            case 2:
                progressTv.setText(getString(R.string.common_distributed_event));
                break;
            case 3:
                progressTv.setText(getString(R.string.common_pending_event));
                break;
            case 4:
                progressTv.setText(getString(R.string.common_un_output_event));
                break;
            case 5:
                progressTv.setText(getString(R.string.common_out_event));
                break;
            case 6:
                progressTv.setText(getString(R.string.common_important_event));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch that starts an activity uses FlagConstant.REQUEST_CODE, so a RESULT_OK
        // return closes this screen in onActivityResult.
        int id = v.getId();
        if (id == R.id.warning_deal_btn) {// 处理
            // Status 2 and 3 are checked before isMajorDeal, so an important event that is also
            // pending opens the handler screen through the status 3 branch.
            if (status == 2) {// 已分配--------跳转到重置页面
                Intent intent = new Intent(getContext(), SafetyEventResetActivity.class);
                intent.putExtra("eventId", realEventId);
                intent.putExtra("curTab", curTab);
                intent.putExtra("type", type);
                startActivityForResult(intent, FlagConstant.REQUEST_CODE);
            } else if (status == 3) {// 待处理-----------跳转到处理页面
                Intent intent = new Intent(getContext(), SafetyEventHandlerActivity.class);
                intent.putExtra("eventId", realEventId);
                intent.putExtra("curTab", curTab);
                intent.putExtra("isMajorDeal", isMajorDeal);
                startActivityForResult(intent, FlagConstant.REQUEST_CODE);
            } else if (isMajorDeal) {
                // 重要事件-----------跳转到处理页面
                Intent intent = new Intent(getContext(), SafetyEventHandlerActivity.class);
                intent.putExtra("eventId", realEventId);
                intent.putExtra("curTab", curTab);
                intent.putExtra("isMajorDeal", isMajorDeal);
                startActivityForResult(intent, FlagConstant.REQUEST_CODE);
            }
        } else if (id == R.id.warning_dev_refresh) {// 设备状态刷新
            // Without a valid point id the refresh only shows a toast; there is no animation and
            // no request.
            if (machineAlarmId <= 0) {
                ToastUtil.showSingleToast(getString(R.string.safety_empty_event_id));
                return;
            }
            // The icon is not clickable while the animation runs, which stops repeated taps during
            // a spin.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.common_rotate_refresh);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    refreshIv.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    refreshIv.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            refreshIv.startAnimation(animation);

            // Sends a request only when more than 10 000 ms have passed since the last finished
            // request. For example, a tap 4 s after the last response only plays the animation.
            if (System.currentTimeMillis() - clickTime > 10 * 1000) {
                NetworkWrapper.getPointValue(MainApplication.get().getToken(), machineAlarmId, new HttpHandler<WarningPointVo>() {
                    @Override
                    public void onSuccess(ServerTip tip, WarningPointVo data) {
                        WarningPointVo pointVo = data;
                        devStateTv.setText(StringUtils.isEmpty(pointVo.lastValue) ? getString(R.string.common_null) : pointVo.lastValue);
                        // Success stops the spin at once, while failure lets the animation run to
                        // its end.
                        refreshIv.clearAnimation();
                        // The timer restarts when a response arrives, not when the tap happens.
                        clickTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        clickTime = System.currentTimeMillis();
                    }
                });
            }
        } else if (id == R.id.warning_reset_btn) {// 未输出-----拒绝销项
            // Builds a new dialog on each tap. Its confirm sends refusedToEliminate with the
            // remark, and the result arrives at onRefusedToEliminateSuccess or
            // onRefusedToEliminateFail.
            mReportDialog = new WarningClearDialog(getActivity())
                    .setTitleText(getString(R.string.common_not_eliminate))
                    .setOnConfirmListener(remark -> {
                        ToastUtil.show(getString(R.string.safety_commit));
                        iPostItPresenter.refusedToEliminate(workCode, realEventId, remark);
                        mReportDialog.dismiss();
                    });
            mReportDialog.show();
        } else if (id == R.id.warning_clear_btn) {// 销项
            showDialog();
        } else if (id == R.id.waring_evaluate_tv) {// 业主评价
            // Created once with the evaluateVo present at the first tap and reused after that.
            if (evaluateDialog == null) {
                evaluateDialog = new OwnerEvaluateDialog(getContext(), evaluateVo);
            }
            evaluateDialog.show();
        } else if (id == R.id.warning_reset_tv) {
            // 重置
            Intent intent = new Intent(getContext(), SafetyEventResetActivity.class);
            intent.putExtra("eventId", realEventId);
            intent.putExtra("curTab", curTab);
            intent.putExtra("type", type);
            startActivityForResult(intent, FlagConstant.REQUEST_CODE);
        }
    }

    /**
     * 将用户数据传递到fragment中去
     *
     * @param wyUserVo
     */
    @Override
    public void getWYPersonByProjectSuccess(WyUserVo wyUserVo) {
        // A null result is ignored and leaves the earlier user list in place.
        if (wyUserVo != null) {
            this.wyUsers = wyUserVo.wyUsers;
            this.wyUserVo = wyUserVo;
        }
    }

    @Override
    public void getWYPersonByProjectFailed(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void allocationPersonSuccess() {
    }

    @Override
    public void allocationPersonFailed(String errorMsg) {

    }

    @Override
    public void handFeedBackSuccess(boolean isSuccess) {
    }

    @Override
    public void handFeedBackFailed(String errorMsg) {
    }

    /**
     * Public entry for the host; the result arrives at onPostMajorEventSuccess or
     * onPostMajorEventFailed.
     */
    public void reportMajorEvent(String remark) {
        ToastUtil.show(getString(R.string.safety_commit));
        iPostItPresenter.uploadMajorEvent(workCode, realEventId, remark);
    }

    @Override
    public void onTransferLineSuccess(ServerTip tip) {

    }

    @Override
    public void onTransferLineFailed(String msg) {

    }

    /**
     * Posts a reload for list index 2 at the current tab and then closes the host activity, so the
     * list refreshes without this screen.
     */
    @Override
    public void onDestroyPostNoteSuccess(ServerTip tip) {
        ToastUtil.show(tip.message);
        EventBus.getDefault().post(new PostNoteListEventBus().setIndex(2).setPageIndex(curTab).setReload(true));
        getActivity().finish();
    }

    @Override
    public void onDestroyPostNoteFailed(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onPostMajorEventSuccess(ServerTip tip) {
        // Same reload pattern as clearing, but for list index 3, and the activity is closed
        // through the context cast.
        EventBus.getDefault().post(new PostNoteListEventBus().setIndex(3).setPageIndex(curTab).setReload(true));
        ToastUtil.showSingleToast(getString(R.string.safety_report_done));
        ((Activity) Objects.requireNonNull(getContext())).finish();
    }

    @Override
    public void onPostMajorEventFailed(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    /**
     * Closes the activity only while the fragment is still attached.
     */
    @Override
    public void onRefusedToEliminateSuccess(ServerTip serverTip) {
        ToastUtil.show(getString(R.string.safety_refused_success));
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }
        Log.d("print", "onRefusedToEliminateSuccess: 拒绝销项成功");

    }

    @Override
    public void onRefusedToEliminateFail(String message) {
        ToastUtil.show(message);
    }

    /**
     * A follow-up screen that returns RESULT_OK closes this detail screen as well; other results
     * keep it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Releases the presenter created in initData; the null check covers a detach before initData
     * ran.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (iPostItPresenter != null) {
            iPostItPresenter.onDestroy();

        }
    }

    @Override
    public void getPostItListSuccess(PostItVo postItVoList) {

    }

    @Override
    public void getPostItListFailed(String errorMsg) {

    }

    @Override
    public void showError(int index) {

    }

    /**
     * Disposes the permission walk before the fragment is destroyed, so no late onNext touches
     * released views.
     */
    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public void setSetVisibleListener(setVisibleListener mSetVisibileListener) {
        this.mSetVisibileListener = mSetVisibileListener;
    }

    /**
     * Host hooks: setRightVisible runs when a report-important permission item arrives, and
     * showErrorView runs when no stored permission object exists.
     */
    public interface setVisibleListener {
        void setRightVisible();

        void showErrorView();
    }
}
