/*
 * Shows where patrol staff are on a chosen day on a Baidu map, and can show one person's track
 * points or a replayed track line. LocationUtils sends location updates to LocationHandler. The
 * first successful update centres the map and makes the first point query through the presenter,
 * which answers through the getSecurityPoint and searchRecordPlay success and failure callbacks.
 * pointVos and the spinner's nameArr are shared state: spinner position 0 means all personnel, and
 * position n maps to pointVos entry n-1. Each display change clears the map and redraws it.
 * Markers carry their CollectNodes in an extras Bundle under FLAG_MAKER_INFO, so a click can open
 * the detail screen.
 */
package com.obdafen.patrol_module;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ethanhua.skeleton.ViewReplacer;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LocationUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.BitmapUtils;
import com.obdafen.patrol_module.bean.ProgressRecordVo;
import com.obdafen.patrol_module.bean.SecurityPointVo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The ARouter path lets other modules open this screen by route string instead of by class.
 */
@Route(path = "/patrol/SecurityPointActivity")
public class SecurityPointActivity extends BaseActivity
        implements IPatrolLocationView.IPatrolMapView, View.OnClickListener, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, OnDateSetListener, AdapterView.OnItemSelectedListener {


    private static final String TAG = "SecurityPointActivity";
    /**
     * Made visible when a point query returns an empty node list, and hidden again when nodes
     * arrive.
     */
    private RelativeLayout defautNoResultLayout;

    private Button searchBtn;

    /**
     * Toggles between a person's position markers and that person's track points; it is made
     * visible by showSingleMarker and hidden when "all personnel" is selected.
     */
    private Button trackBtn;


    /**
     * Requests the selected person's track like trackBtn does, but sets isShowLine so the reply is
     * also joined by a polyline.
     */
    private Button trackReplayBtn;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationUtils locationUtils;
    private TimePickerDialog mDialogLeft;
    private TextView mTimeSelectTv;

    private UiSettings mUiSettings;
    private ImageView mMapLocationIv;

    private TextView titleNameTv;
    private ImageView title_info_iv;
    private ViewReplacer mViewReplacer;
    private Spinner mSpinner;
    private ArrayAdapter<String> mSpinnerAdapter;

    /**
     * handler标识 获取位置信息
     */
    private Handler locationHandler = new LocationHandler(this);

    private AlertView alertView;
    /**
     * Cleared by whichever arrives first, a successful location (initMap) or the code 167 location
     * message, so the first-time centring and query, or the settings prompt, each run at most
     * once.
     */
    private boolean isFirst = true;
    /**
     * Both coordinates stay 0 until the first location fix, and location(double, double) ignores
     * zero, so the locate button does nothing before then.
     */
    private double myLat;//坐标lat
    private double myLon;//坐标lng

    /**
     * When true, searchRecordPlaySuccess also draws a polyline through the returned points; replay
     * sets it true and trackBtn sets it false.
     */
    private boolean isShowLine;
    /**
     * Current toggle state of trackBtn; searchRecordPlaySuccess and searchRecordPlayFailed can
     * also force it to true.
     */
    private boolean isTrack;


    /**
     * Spinner position: 0 is all personnel, and any other value n selects pointVos.get(n - 1).
     */
    private int mSelectPersonIndex;

    private View progress;

    public static final String FLAG_MAKER_INFO = "info";

    /**
     * Date of the last successful point query; it is compared with the date field so that changing
     * the date without searching does not redraw data from another day.
     */
    private String mReqeustDate;
    private List<SecurityPointVo.CollectNodes> pointVos = new ArrayList<>();

    /**
     * The spinner adapter is built on this same list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<String> nameArr = new ArrayList<>();


    private List<OverlayOptions> personOverlayOptionList = new ArrayList<>();

    private OverlayOptions lineOverlay;

    private OverlayOptions progressOverlay;
    private PolylineOptions polylineOptionBg;
    /**
     * Positions from the last track reply, filled by displaySearchPoint and joined into a line by
     * displayPointPlay.
     */
    private List<LatLng> points = new ArrayList<>();
    private int curUserId;
    /**
     * One formatter produces both the initial date text and dates picked in the dialog, so the
     * search always sends yyyy-MM-dd.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Set to the first node's coordinates each time addMarkers runs.
     */
    double pointLat;
    double pointLon;

    private ISecurityPointPresenter iSecurityPointPresenter;

    private boolean isClick=true;

    @Override
    protected int getLayoutId() {
        return R.layout.patrol_activity_security_point;
    }

    @Override
    protected void initView() {
        // Page analytics start here and are paired with onPageEnd and onPause in onDestroy.
        MobclickAgent.onPageStart("c_patrol_page");
        MobclickAgent.onResume(this);

        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);

        titleNameTv = findView(R.id.title_name_tv);
        titleNameTv.setText(getString(R.string.common_patrolling_positioning));
        mapView = findView(R.id.baidu_view);
        mTimeSelectTv = findView(R.id.time_left_tv);
        // Removing the key listener stops typing in the field, so the date can change only through
        // the picker dialog.
        mTimeSelectTv.setKeyListener(null);
        mTimeSelectTv.setOnClickListener(this);
        defautNoResultLayout = findView(R.id.unresult_layout);

        setSpinner();
        searchBtn = findView(R.id.bd_search_tv);
        searchBtn.setOnClickListener(this);

        trackBtn = findView(R.id.bd_track_tv);
        trackBtn.setOnClickListener(this);


        trackReplayBtn = findView(R.id.bd_track_replay_tv);
        trackReplayBtn.setOnClickListener(this);

        mMapLocationIv = findView(R.id.map_location_iv);
        mMapLocationIv.setOnClickListener(this);

        progress = findView(R.id.progress);
        mViewReplacer = new ViewReplacer(progress);
        // The progress layout is swapped in at once and stays until a presenter callback calls
        // restore().
        mViewReplacer.replace(R.layout.pb_layout_progress);

        // Built once and reused; its callback is this activity's onDateSet, and the YEAR_MONTH_DAY
        // type limits the choice to a whole day.
        mDialogLeft = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getStringById(R.string.common_cancel))
                .setSureStringId(getString(R.string.pickerview_submit))
                .setTitleStringId(getString(R.string.common_select_time))
                .setYearText(getString(R.string.pickerview_year))
                .setMonthText(getString(R.string.pickerview_month))
                .setDayText(getString(R.string.pickerview_day))
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.common_black))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

        //获取地图控制器
        setMapConfig();
    }

    /**
     * 地图配置
     */
    private void setMapConfig() {
        // Location monitoring starts here, and its results reach locationHandler, which drives the
        // first map centring and query.
        baiduMap = mapView.getMap();
        //显示比例尺
        mapView.showScaleControl(true);
        //隐藏缩放按钮
        mapView.showZoomControls(false);
        //获取UI交互对象
        mUiSettings = baiduMap.getUiSettings();
        //设置是否允许俯视手势
        mUiSettings.setOverlookingGesturesEnabled(false);
        //获取定位工具对象
        locationUtils = new LocationUtils(this, 2);
        //开启实时定位
        locationUtils.startMonitor(locationHandler);
        //设置点击事件，交互
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
    }

    /**
     * 设置人员选择下拉框
     */
    private void setSpinner() {
        mSpinner = findView(R.id.bd_select_person_tv);
        // The "all personnel" entry goes in at index 0 before any data arrives, so position 0
        // always means everyone.
        nameArr.add(0, getString(R.string.common_all_personnel));
        mSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_simple_text_base_size_spinner, nameArr);
        mSpinner.setAdapter(mSpinnerAdapter);
        mSpinner.setGravity(Gravity.CENTER);
        mSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void initData() {
        // Starts with today's date, so the equality check in onItemSelected has a value before the
        // first query returns.
        mReqeustDate = sf.format(new Date());
        //给时间控件赋值
        mTimeSelectTv.setText(mReqeustDate);
        iSecurityPointPresenter = new SecurityPointPresenterImpl(this);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // Only the text changes here; no query runs until the search button is pressed.
        String text = getDateToString(millSeconds);
        mTimeSelectTv.setText(text);
    }

    private void displayMarkers() {
        // Example: spinner position 3 shows pointVos.get(2) alone, while position 0 redraws every
        // person and hides the track buttons.
        if (mSelectPersonIndex == 0) {
            trackBtn.setVisibility(View.GONE);
            trackReplayBtn.setVisibility(View.GONE);
            addMarkers();
        } else {
            showSingleMarker(mSelectPersonIndex - 1);
        }
    }


    /**
     * 将时间戳转化为日期字符串
     *
     * @param milliseconds
     * @return
     */

    public String getDateToString(long milliseconds) {
        Date d = new Date(milliseconds);
        return sf.format(d);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.time_left_tv) {
            String all = "all";
            // The "all" tag finds a dialog that is already showing, so quick repeated taps do not
            // add it twice.
            if (getSupportFragmentManager().findFragmentByTag(all) == null) {
                mDialogLeft.show(getSupportFragmentManager(), all);
            }
        } else if (id == R.id.bd_search_tv) {
            /*
             * 查询
             */
            baiduMap.setMyLocationEnabled(false);
            mViewReplacer.replace(R.layout.pb_layout_progress);
            // Queries with the date in the text field; mReqeustDate is updated only when the reply
            // arrives.
            iSecurityPointPresenter.getSecurityPoint(mTimeSelectTv.getText().toString(), null);
        } else if (id == R.id.map_location_iv) {
            location(myLat, myLon);
        } else if (id == R.id.bd_track_tv) {
            // Passing the current state makes setTrackBtnStatus flip it.
            setTrackBtnStatus(isTrack);
        } else if (id == R.id.bd_track_replay_tv) {
            MobclickAgent.onEvent(this, "c_patrol_view");
            // isShowLine makes the reply draw a line; the button stays disabled until a success or
            // failure callback re-enables it.
            isShowLine = true;
            baiduMap.setMyLocationEnabled(false);
            trackReplayBtn.setEnabled(false);
            mViewReplacer.replace(R.layout.pb_layout_progress);
            iSecurityPointPresenter.searchRecordPlay(pointVos.get(mSelectPersonIndex - 1).getId(), mTimeSelectTv.getText().toString());
        }
    }

    private void setTrackBtnStatus(boolean isPressed) {
        // Example: with isTrack false, a tap makes it true and requests track points without a
        // line; a second tap makes it false and redraws the markers through displayMarkers.
        isTrack = !isPressed;
        if (isTrack) {
            isShowLine = false;
            trackBtn.setEnabled(false);
            mViewReplacer.replace(R.layout.pb_layout_progress);
            iSecurityPointPresenter.searchRecordPlay(pointVos.get(mSelectPersonIndex - 1).getId(), mTimeSelectTv.getText().toString());
            trackBtn.setText(getString(R.string.common_xg_progress));
            displayTrack(true);

        } else {
            trackBtn.setText(getString(R.string.common_check_track));
            displayMarkers();
        }
    }


    /**
     * 初始化地图
     */
    public void initMap() {
        // Only the first call centres the map at zoom 20, turns on the my-location layer and
        // queries with an empty date; later calls only follow the myLat and myLon the handler has
        // already updated.
        LatLng latLng = new LatLng(myLat, myLon);
        if (isFirst) {
            isFirst = false;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom((float) 20).build()));
            baiduMap.setMyLocationEnabled(true);
            setCurrLocation();
            mViewReplacer.replace(R.layout.pb_layout_progress);
            iSecurityPointPresenter.getSecurityPoint("",null);
        }
    }

    /**
     * 设置当前大致位置（蓝点）
     */
    private void setCurrLocation() {
        // Runs only from the first-time branch of initMap, so the location dot stays at the first
        // fix with a fixed direction of 100.
        MyLocationData locationData = new MyLocationData.Builder()
                .direction(100).latitude(myLat)
                .longitude(myLon).build();
        baiduMap.setMyLocationData(locationData);
        BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.common_playbackslider);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
        baiduMap.setMyLocationConfigeration(configuration);
    }


    /**
     * 移动地图至指定位置
     *
     * @param lat
     * @param lon
     */
    private void location(double lat, double lon) {

        // A zero latitude or longitude is treated as "no position"; addMarkers and
        // showSingleMarker use the same test.
        if (lat == 0 || lon == 0) return;
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
        baiduMap.setMapStatus(msu);

    }


    /**
     * 移动地图
     *
     * @param lats
     */
    private void location(List<LatLng> lats) {

        // An empty list leaves the camera unchanged, which happens when no person has a position.
        if (lats.size() == 0) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng l : lats) {
            builder.include(l);
        }
        // The bounds are fitted into 85% of the map view's size; for example, a 1000x800 view fits
        // the points within 850x680 pixels.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngBounds(builder.build(), (int) (mapView.getWidth() * 0.85), (int) (mapView.getHeight() * 0.85));
        baiduMap.animateMapStatus(u);
    }

    private void showTextOverLay() {
        if (pointVos == null || pointVos.size() <= 0) {
            return;
        }
        for (int i = 0; i < pointVos.size(); i++) {
            LatLng latLng = new LatLng(pointVos.get(i).getLatitude(), pointVos.get(i).getLongitude());
            OverlayOptions textOption = new TextOptions().fontColor(getResources().getColor(R.color.blue_00A0FB))
                    .fontSize(40)
                    .align(1, 32)
                    .position(latLng);

            // Progress is parsed as "done/total"; for example, "3/4" gives 3 * 100 / 4 = 75, shown
            // as "75%".
            String[] parts = String.valueOf(pointVos.get(i).getProgress()).split("/");
            int done = Integer.parseInt(parts[0]);
            int total = Integer.parseInt(parts[1]);
            String baifenbi;
            if (done != 0) {
                // Integer division rounds down, so "1/3" shows 33%; when done is 0 the branch
                // below gives "0%" without dividing.
                baifenbi = String.valueOf(done * 100 / total) + "%";
            } else {
                baifenbi = String.valueOf(done) + "%";
            }

            ((TextOptions) textOption).text(pointVos.get(i).getNickname() + "  " + baifenbi);
            baiduMap.addOverlay(textOption);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {

    }


    @Override
    public void onMapClick(LatLng arg0) {

    }

    @Override
    public void onMapPoiClick(MapPoi arg0) {

    }

    /**
     * Reads the CollectNodes attached to the marker, returning early when the bundle or the entry
     * is absent.
     */
    public void showWindow(Marker marker) {
        //获取marker携带的信息
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) return;
        //通过key值为"info"从bundle获取data对象
        SecurityPointVo.CollectNodes data = (SecurityPointVo.CollectNodes) bundle.get(FLAG_MAKER_INFO);
        if (data == null) return;
    }

    /**
     * The handler is static and holds the activity only weakly, so queued location messages do not
     * keep a finished activity alive; the destroyed check skips messages that arrive late.
     */
    private static class LocationHandler extends Handler {
        private final WeakReference<SecurityPointActivity> mActivity;

        public LocationHandler(SecurityPointActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SecurityPointActivity activity = mActivity.get();

            if (activity == null || activity.isDestroyed()) {
                return;
            }
            //成功拿到百度给的定位信息
            if (msg.what == LocationUtils.MSG_LOCATION_OK) {
                // Both coordinates come from the same LocationUtils base location before initMap
                // reads them.
                activity.myLat = activity.locationUtils.getBaseLocation().latitude;
                activity.myLon = activity.locationUtils.getBaseLocation().longitude;
                LogUtils.w(TAG, "activity.myLat="+activity.myLat+"&activity.myLon="+activity.myLon);
                //先初始化地图
                activity.initMap();
            } else if (msg.what == 167) {
                //如果第一次默认加载位置失败则提示用户去打开位置信息授权
                if (activity.isFirst) {
                    // Clearing the flag here means the prompt appears once, and a later successful
                    // location no longer runs initMap's first-time centring and query.
                    activity.isFirst = false;
                    // Any button position other than -1 opens the system settings screen.
                    activity.alertView = new AlertView(activity.getString(R.string.common_warm_prompt), activity.getString(R.string.common_location_fail_open), activity.getStringById(R.string.common_cancel), new String[]{UIUtils.getString(R.string.common_go_to_setting)}, null, activity, AlertView.Style.Alert, (o, position) -> {
                        if (position != -1) {
                            //打开系统设置，使得用户开启位置授权
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    });
                    // On dismissal, the dialog still held in alertView is dismissed as well.
                    activity.alertView.setOnDismissListener(o -> {
                        if (activity.alertView != null) {
                            activity.alertView.dismiss();
                        }
                    });

                    activity.alertView.show();
                }
            } else {
                // Location codes other than success and 167 are only logged.
                LogUtils.i(TAG, "location error:" + msg.what);
            }
        }
    }

    /**
     * Returns the string resource for the given id through getString.
     */
    public String getTexts(int id) {
        return getString(id);
    }

    /**
     * 加入巡场人员的轨迹记录 不显示连线
     *
     * @param data
     */
    private void displaySearchPoint(final List<ProgressRecordVo.Trails> data) {
        // Each trail point becomes a solid marker at zIndex 5 and is kept in points for the line;
        // the map is not cleared here, because searchRecordPlaySuccess clears it first.
        points.clear();
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_map_marker_solid);
        for (int i = 0; i < data.size(); i++) {
            LatLng latLng = new LatLng(data.get(i).getLatitude(), data.get(i).getLongitude());
            progressOverlay = new MarkerOptions()
                    .position(latLng)
                    .icon(markerImg).zIndex(5);
            baiduMap.addOverlay(progressOverlay);
            points.add(latLng);
        }
    }

    /**
     * 轨迹变化选择
     *
     * @param isPressed
     */
    private void displayTrack(boolean isPressed) {

    }

    /**
     * 开始轨迹播放
     */
    private void displayPointPlay() {
        // The line width is 3dp converted to pixels; a line needs at least two points, so a
        // single-point track shows only its marker.
        polylineOptionBg = new PolylineOptions();
        polylineOptionBg.width(DensityUtil.dp2px(3));
        polylineOptionBg.color(getResources().getColor(R.color.base_blue));
        if (points.size() > 1) {
            polylineOptionBg.points(points);
            polylineOptionBg.keepScale(true);
            lineOverlay = polylineOptionBg;
            baiduMap.addOverlay(lineOverlay);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This records the selection and shows it at once when loaded results match the shown date.
        mSelectPersonIndex = position;
        // Choosing "all personnel" hides the track buttons at once, even before any data is shown.
        if (position == 0) {
            trackBtn.setVisibility(View.GONE);
            trackReplayBtn.setVisibility(View.GONE);
        }
        // Redraws only when the loaded data is for the date now shown and there is at least one
        // node; otherwise the choice waits for the next query reply.
        if (mReqeustDate.equals(mTimeSelectTv.getText().toString()) && pointVos.size() > 0) {
            displayMarkers();
        }
    }


    private void addMarkers() {

        // nameArr is rebuilt together with the map; a node without coordinates gets the
        // not-logged-in suffix and no marker, but still takes a spinner slot, so positions stay
        // aligned with pointVos.
        if (pointVos.size() == 0) return;
        pointLat = pointVos.get(0).getLatitude();
        pointLon = pointVos.get(0).getLongitude();
        personOverlayOptionList.clear();
        nameArr.clear();
        // Clearing the map removes everything drawn before, including any track points or line.
        baiduMap.clear();
        nameArr.add(0, getString(R.string.common_all_personnel));
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < pointVos.size(); i++) {
            double latitude = pointVos.get(i).getLatitude();
            double longitude = pointVos.get(i).getLongitude();
            String nickname = pointVos.get(i).getNickname();

            if (latitude == 0 || longitude == 0) {
                nameArr.add(nickname + getString(R.string.common_no_login));
                continue;
            }

            nameArr.add(nickname);
            LatLng latLng = new LatLng(latitude, longitude);
            latLngs.add(latLng);
            BitmapDescriptor markerImg = BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_map_marker);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(latLng)
                    .icon(markerImg)
                    .anchor(0.5f, 0.1f)
                    .zIndex(5);
            personOverlayOptionList.add(markerOption);
            // The label is added with zIndex 4, so it sits under the zIndex 5 position marker.
            addOverLayText(latLng, pointVos.get(i));
            Marker marker = (Marker) baiduMap.addOverlay(markerOption);
            Bundle bundle = new Bundle();
            bundle.putSerializable(FLAG_MAKER_INFO, pointVos.get(i));
            marker.setExtraInfo(bundle);

        }

        // Fits the camera to every plotted person; nodes without coordinates are not in latLngs.
        location(latLngs);
        mSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * 添加Marker上的 文本
     *
     * @param latLng
     * @param collectNodes
     */
    private void addOverLayText(LatLng latLng, SecurityPointVo.CollectNodes collectNodes) {

        // A TextView is rendered to a bitmap to make the label: the nickname, a line break, then
        // either the no-task text or the progress with "%". The bottom-centre anchor puts the
        // label above the point, and the attached bundle lets a click on the label open details
        // too.
        TextView textView = new TextView(this);
        String context = collectNodes.getNickname() + "\n";

        if (!collectNodes.isIsTask()) {
            context += getString(R.string.common_no_task);
        } else {
            context += collectNodes.getProgress() + "%";
        }

        textView.setText(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.common_bg_baidu_map_patrol);
        textView.setTextColor(getResources().getColor(R.color.text_gray_color));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.viewCustomToBitmap(textView));
        MarkerOptions options = new MarkerOptions().position(latLng).anchor(0.50f, 1.00f).icon(bitmap).zIndex(4);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FLAG_MAKER_INFO, collectNodes);
        marker.setExtraInfo(bundle);
    }

    /**
     * Clears the map first; a person without coordinates returns before the track buttons are made
     * visible, so the buttons keep their previous visibility.
     */
    private void showSingleMarker(int position) {
        baiduMap.clear();
        double latitude = pointVos.get(position).getLatitude();
        double longitude = pointVos.get(position).getLongitude();
        if (latitude == 0 || longitude == 0) return;
        LatLng latLng = new LatLng(latitude, longitude);
        BitmapDescriptor markerImg = BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_map_marker);
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(markerImg)
                .anchor(0.5f, 0.1f)
                .zIndex(5);
        Marker marker = (Marker) baiduMap.addOverlay(markerOption);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FLAG_MAKER_INFO, pointVos.get(position));
        marker.setExtraInfo(bundle);

        addOverLayText(latLng, pointVos.get(position));

        // Centres on this one person without changing the zoom.
        location(pointVos.get(position).getLatitude(), longitude);
        trackBtn.setVisibility(View.VISIBLE);
        trackReplayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's default handling; markers without data, or
        // with a count of 0, do not open details.
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) return false;
        SecurityPointVo.CollectNodes collectNodes = (SecurityPointVo.CollectNodes) bundle.get(FLAG_MAKER_INFO);
        //如果没有位移，点不跳转详情
        if (collectNodes == null || collectNodes.getCount() == 0) {
            return false;
        }
        Intent intent = new Intent(SecurityPointActivity.this, PatrolDetailActivity.class);
        intent.putExtra("send_intent_key01", collectNodes);
        // The detail screen receives the date of the last successful query, not the text currently
        // in the date field.
        intent.putExtra("send_intent_key02", mReqeustDate);
        startActivity(intent);

        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to follow the activity's resume and pause calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Analytics end first; the map view is destroyed and set to null, location monitoring
        // stops, queued handler messages are dropped, and the presenter is told to release itself.
        MobclickAgent.onPageEnd("c_patrol_page");
        MobclickAgent.onPause(this);
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        // 停止定位功能
        locationUtils.stopMonitor();
        if (locationHandler != null) {
            locationHandler.removeCallbacksAndMessages(null);
        }
        baiduMap.setMyLocationEnabled(false);

        if (iSecurityPointPresenter != null) {
            iSecurityPointPresenter.onDestroy();
        }

    }


    @Override
    public void getSecurityPointSuccess(SecurityPointVo vo) {
        // The date is recorded even when vo is null, so later spinner changes treat that date as
        // loaded.
        mViewReplacer.restore();
        mReqeustDate = mTimeSelectTv.getText().toString();
        if (vo == null)
            return;
        pointVos.clear();
        List<SecurityPointVo.CollectNodes> collectNodes = vo.getCollectNodes();
        pointVos.addAll(collectNodes);
        // An empty result clears the map and cuts the spinner back to "all personnel" only.
        if (collectNodes.size() == 0) {
            defautNoResultLayout.setVisibility(View.VISIBLE);
            trackBtn.setVisibility(View.GONE);
            trackReplayBtn.setVisibility(View.GONE);
            baiduMap.clear();
            nameArr.clear();
            nameArr.add(0, getString(R.string.common_all_personnel));
            mSpinnerAdapter.notifyDataSetChanged();
        } else {
            defautNoResultLayout.setVisibility(View.GONE);
            // Example: index 5 with 3 nodes resets to 0, while index 3 with 3 nodes is kept and
            // maps to pointVos.get(2).
            if (mSelectPersonIndex > pointVos.size()) {
                mSelectPersonIndex = 0;
                mSpinner.setSelection(0);
            }
            displayMarkers();
        }
    }

    @Override
    public void getSecurityPointFailed(ServerTip tip) {
        mViewReplacer.restore();
        baiduMap.clear();
        // Error code -1 repeats the query with an empty date; any other code shows the server
        // message.
        if (tip.errorCode == -1) {
            iSecurityPointPresenter.getSecurityPoint("", null);
        } else {
            ToastUtil.show(this, tip.message);
        }
    }

    @Override
    public void searchRecordPlaySuccess(ProgressRecordVo recordVo) {
        mViewReplacer.restore();
        baiduMap.clear();
        trackBtn.setEnabled(true);
        // A disabled replay button means this reply answers a replay request, so the button is
        // re-enabled and trackBtn is put into its "progress" state.
        if (!trackReplayBtn.isEnabled()) {
            trackReplayBtn.setEnabled(true);
            isTrack = true;
            trackBtn.setText(getString(R.string.common_xg_progress));
        }

        if (null != recordVo) {
            List<ProgressRecordVo.Trails> datas = recordVo.trails;
            if (null != datas && datas.size() != 0) {
                // Centres on the first trail point before the markers, and the optional line, are
                // drawn.
                location(datas.get(0).getLatitude(), datas.get(0).getLongitude());
                displaySearchPoint(datas);
                if (isShowLine) {
                    displayPointPlay();
                }
            } else {
                ToastUtil.showSingleToast(getString(R.string.common_no_trace));
            }
        }
    }

    @Override
    public void searchRecordPlayFailed(String message) {
        mViewReplacer.restore();
        baiduMap.clear();
        ToastUtil.show(this, message);
        // A disabled trackBtn means a track request was waiting; it is re-enabled with the
        // "progress" label and isTrack set to true.
        if (!trackBtn.isEnabled()) {
            isTrack = true;
            trackBtn.setText(getString(R.string.common_xg_progress));
            trackBtn.setEnabled(true);
        }
        trackReplayBtn.setEnabled(true);
    }
}
