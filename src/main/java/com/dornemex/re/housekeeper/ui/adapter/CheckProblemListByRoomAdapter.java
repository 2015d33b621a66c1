/*
 * Adapter for a room's inspection-problem list, with one header row at position 0 and one row per
 * problem below it. The header row starts a background thread that posts a message to a handler.
 * The handler draws the room's floor-plan images and tappable parts from the local database. If
 * the message carries a network result instead, it draws that result and rewrites the cached room
 * model, images and parts. Problem rows show part, item, description and one status badge. Taps
 * open the detail, add-problem or filter screens through startActivityForResult on the owning
 * activity.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.CheckProblemDetailActivity;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.ui.CheckRoomProblemFilterActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;
import com.dornemex.re.housekeeper.widget.gallery.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 查房问题列表 Adapter
 */
public class CheckProblemListByRoomAdapter extends BaseAdapter {
    /**
     * Problem rows of the list, shifted by one in getItem because position 0 is the header;
     * setmEntities replaces it.
     */
    private ArrayList<CheckProblemDetailEntity> mEntities;

    private PullToRefreshListViewInViewFlow mListView;
    private AppCompatActivity mActivity;

    private String mStatus;
    private String mCheckBatchId = "";
    private String mCheckBuildingId = "";
    private String mBuildingId = "";
    private String mRoomId = "";
    private String mType = "";
    private String mRoomName = "";
    private String mBuildUnitID = "";
    /**
     * Guards the header's filter summary: it is drawn only while this is false, and setmEntities
     * sets it back to false.
     */
    private boolean bRenderFinish_0 = false;

    public ArrayList<String> status_list = new ArrayList<>();
    public CheckPartListEntity partListEntity = new CheckPartListEntity();
    public CheckItemListEntity itemListEntity = new CheckItemListEntity();

    /**
     * 构造方法
     */
    public CheckProblemListByRoomAdapter(PullToRefreshListViewInViewFlow listView, AppCompatActivity activity,
                                         ArrayList<CheckProblemDetailEntity> mEntities, String status, String checkBatchID
            , String checkBuildingId, String buildingId, String roomId, String roomName, String buildUnitID, String type) {
        // Building the adapter also attaches it: the list view gets this adapter and the ic_driver
        // divider at once, so callers need not call setAdapter themselves.
        this.mEntities = mEntities;
        this.mListView = listView;
        this.mActivity = activity;
        this.mStatus = status;
        this.mCheckBatchId = checkBatchID;
        this.mCheckBuildingId = checkBuildingId;
        this.mBuildingId = buildingId;
        this.mRoomId = roomId;
        this.mRoomName = roomName;
        this.mBuildUnitID = buildUnitID;
        this.mType = type;
        this.mListView.setAdapter(this);
        this.mListView.setDivider(this.mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    /**
     * 跳转筛选页面
     */
    public void startCheckRoomProblemFilterActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, CheckRoomProblemFilterActivity.class);
        intent.putExtra("status", mStatus);
        intent.putExtra("checkBatchID", mCheckBatchId);
        intent.putExtra("checkBuildingId", mCheckBuildingId);
        intent.putExtra("buildingId", mBuildingId);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("type", mType);
        mActivity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_PROBLEM_FILTER_ACTIVITY);
    }

    /**
     * Swaps in a new problem list and re-enables the header filter summary; callers still need
     * notifyDataSetChanged for the list to redraw.
     */
    public void setmEntities(ArrayList<CheckProblemDetailEntity> mEntities) {
        this.mEntities = mEntities;
        this.bRenderFinish_0 = false;
    }

    /**
     * 绑定item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so each ViewCache starts empty
        // and each header bind finds an empty room-structure layout.
        int type = getItemViewType(position);
        View view = null;
        if (type != 0) {
            view = View.inflate(mActivity, R.layout.item_check_problem_list_by_room, null);
        } else {
            view = View.inflate(mActivity, R.layout.layout_problem_filter_view, null);
        }

        // ViewCache looks up child views lazily, so getters for the other layout's ids return
        // null; only the getters matching this row's type may be used.
        ViewCache viewCache = new ViewCache(view);
        if (type != 0) {
            final CheckProblemDetailEntity entity = (CheckProblemDetailEntity) getItem(position);

            // A problem without an id is shown as a remark: the remark label replaces the status
            // block, and tapping it only shows a toast (see goToCheckProblemDetailActivity).
            if (TextUtil.isNull(entity.id)) {
                viewCache.getProblemRemarkV().setVisibility(View.VISIBLE);
                viewCache.getCheckProblemStatusV().setVisibility(View.GONE);
            } else {
                viewCache.getProblemRemarkV().setVisibility(View.GONE);
                viewCache.getCheckProblemStatusV().setVisibility(View.VISIBLE);
            }

            viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCheckProblemDetailActivity(entity);
                }
            });

            // The room-specific part name wins over the generic part name when it is present; both
            // are trimmed.
            if (TextUtil.isNull(entity.checkRoomPartName)) {
                viewCache.getCheckPartNameTv().setText(entity.checkPartName.trim());
            } else {
                viewCache.getCheckPartNameTv().setText(entity.checkRoomPartName.trim());
            }

            viewCache.getCheckItemNameTv().setText(entity.checkItemName.trim());

            // The question line always uses the header format string, filled with the description
            // name or, when that is null or empty, with the empty-name hint.
            String headerHint = mActivity.getResources().getString(R.string.check_question_name_header_hint);
            if (!TextUtil.isNull(entity.checkItemDescriptionName)) {
                viewCache.getQuestionNameTv().setText(String.format(headerHint, entity.checkItemDescriptionName.trim()));
            } else {
                viewCache.getQuestionNameTv().setText(String.format(headerHint, mActivity.getString(R.string.check_question_name_empty_hint)));
            }

            if (TextUtil.isNull(entity.description)) {
                viewCache.getDescriptionTv().setVisibility(View.GONE);
            } else {
                viewCache.getDescriptionTv().setVisibility(View.VISIBLE);
                String headerHint2 = mActivity.getResources().getString(R.string.check_question_description_header_hint);
                String description = String.format(headerHint2, entity.description);
                viewCache.getDescriptionTv().setText(description);
            }

            // Builds the image grid's adapter from the local paths and URLs of the problem's
            // photos; the grid is then hidden two steps below.
            new ProjectImgEntryAdapter(mActivity, viewCache.getImgIdGv(),
                    SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList), false, false, true);

            // Returning false leaves the touch to the grid's own handling; only ACTION_UP opens
            // the detail screen, so a press-and-release counts as one tap.
            viewCache.getImgIdGv().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {//设置监听平抬起的时候
                        goToCheckProblemDetailActivity(entity);
                    }
                    return false;
                }
            });

            viewCache.getImgIdGv().setVisibility(View.GONE);

            renderStatus(viewCache, entity);
        } else {
            // The header reloads the room's floor-plan images on every bind, showing the progress
            // bar until the handler answers.
            getCheckRoomModelByRoom(viewCache, mCheckBatchId, mCheckBuildingId, mBuildingId, mRoomId, mType);
            // The header's add button starts a problem with an empty image and an empty part, so
            // the add screen receives no image or part data.
            viewCache.getAddProblemV().setOnClickListener(v -> startAddCheckProblemActivity(new RoomModelImageEntity(), new CheckPartEntity()));
            if (!bRenderFinish_0) {
                // The filter choices are read from the hosting CheckRoomActivityV2; under any
                // other activity the filter header and empty hint keep their layout defaults.
                if (mActivity instanceof CheckRoomActivityV2) {
                    final ArrayList<String> status_list = ((CheckRoomActivityV2) mActivity).status_list;
                    final CheckPartListEntity partListEntity = ((CheckRoomActivityV2) mActivity).partListEntity;
                    final CheckItemListEntity itemListEntity = ((CheckRoomActivityV2) mActivity).itemListEntity;
                    // An empty problem list shows the empty-result hint, so the list has only the
                    // header row (getCount is 1).
                    if (mEntities.size() == 0) {
                        viewCache.getFilterEmptyV().setVisibility(View.VISIBLE);
                        viewCache.getFilterEmptyIv().setVisibility(View.VISIBLE);
                    } else {
                        viewCache.getFilterEmptyV().setVisibility(View.GONE);
                        viewCache.getFilterEmptyIv().setVisibility(View.GONE);
                    }
                    // The filter header appears only when at least one status, part or item filter
                    // is set; each of the three lines shows the all-hint when its own list is
                    // empty.
                    if (status_list.size() > 0 || partListEntity.rows.size() > 0 || itemListEntity.rows.size() > 0) {
                        viewCache.getFilterHeaderV().setVisibility(View.VISIBLE);
                        if (status_list.size() == 0) {
                            viewCache.getCheckStatusTv().setText(mActivity.getString(R.string.check_problem_status_all_header_hint));
                        } else {
                            // Each known code is put in front of the string, so the order is
                            // reversed: with status_list ["0","2"] the loop yields "S2;S0;", where
                            // S0 and S2 are the two hint strings, and the trim gives "S2;S0".
                            // Unrecognised codes add nothing.
                            String status_str = "";
                            for (String status : status_list) {
                                if (status.equals("0")) {
                                    status_str = mActivity.getString(R.string.check_problem_status0_hint) + ";" + status_str;
                                }else if (status.equals("1")) {
                                    status_str = mActivity.getString(R.string.check_problem_status1_hint) + ";" + status_str;
                                }else if (status.equals("2")) {
                                    status_str = mActivity.getString(R.string.check_problem_status2_hint) + ";" + status_str;
                                }else if (status.equals("9")) {
                                    status_str = mActivity.getString(R.string.check_problem_status9_hint) + ";" + status_str;
                                }else if (status.equals("-1")) {
                                    status_str = mActivity.getString(R.string.check_problem_status_1_hint) + ";" + status_str;
                                }else if (status.equals("10")) {
                                    status_str = mActivity.getString(R.string.check_problem_status10_hint) + ";" + status_str;
                                }
                            }
                            // Drops the one trailing separator left by the prepend pattern; when
                            // no code matched the string stays empty.
                            if (status_str.endsWith(";")) {
                                status_str = status_str.substring(0, status_str.length() - 1);
                            }
                            viewCache.getCheckStatusTv().setText(status_str);
                        }

                        if (partListEntity.rows.size() == 0) {
                            viewCache.getCheckPartTv().setText(mActivity.getString(R.string.check_problem_status_all_header_hint));
                        } else {
                            // Names are joined the same way as statuses: parts A then B give
                            // "B;A;" and then "B;A" after the trim.
                            String partName = "";
                            for (CheckPartEntity part : partListEntity.rows) {
                                partName = part.name + ";" + partName;
                            }
                            if (partName.endsWith(";")) {
                                partName = partName.substring(0, partName.length() - 1);
                            }
                            viewCache.getCheckPartTv().setText(partName);
                        }

                        if (itemListEntity.rows.size() == 0) {
                            viewCache.getCheckItemTv().setText(mActivity.getString(R.string.check_problem_status_all_header_hint));
                        } else {
                            // Same reverse join as for parts, here over the chosen item names.
                            String itemName = "";
                            for (CheckItemEntity item : itemListEntity.rows) {
                                itemName = item.name + ";" + itemName;
                            }
                            if (itemName.endsWith(";")) {
                                itemName = itemName.substring(0, itemName.length() - 1);
                            }
                            viewCache.getCheckItemTv().setText(itemName);
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Remark rows (no id) cannot be opened, so this shows a toast and stops before reading any
     * intent data.
     */
    private void goToCheckProblemDetailActivity(CheckProblemDetailEntity entity) {
        if (TextUtil.isNull(entity.id)) {
            Toast.makeText(mActivity, mActivity.getString(R.string.check_problem_remark_can_not_onclick_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        // Room id and name come from the CheckRoomEntity in the activity's own launch intent
        // rather than from mRoomId and mRoomName; the entity itself is passed on as well.
        CheckRoomEntity roomEntity = (CheckRoomEntity) mActivity.getIntent().getSerializableExtra("CheckRoomEntity");
        Intent intent = new Intent();
        intent.setClass(mActivity, CheckProblemDetailActivity.class);
        intent.putExtra("status", mStatus);
        intent.putExtra("checkBatchID", mCheckBatchId);
        intent.putExtra("checkBuildingId", mCheckBuildingId);
        intent.putExtra("buildingId", mBuildingId);
        intent.putExtra("roomId", roomEntity.id);
        intent.putExtra("roomName", roomEntity.roomName);
        intent.putExtra("buildUnitID", mBuildUnitID);
        intent.putExtra("type", mType);
        intent.putExtra("CheckProblemDetailEntity", entity);
        intent.putExtra("CheckRoomEntity", roomEntity);

        // Request code 24 is shared with startAddCheckProblemActivity, so the activity handles
        // both results in one branch.
        mActivity.startActivityForResult(intent, 24);
    }

    /**
     * Shows the progress bar, starts a thread that posts a message, and lets a main-thread handler
     * render the room model and, for a network result, refresh the local cache.
     */
    private void getCheckRoomModelByRoom(final ViewCache viewCache,
                                         final String checkBatchId, final String checkBuildingId, final String buildingId, final String roomId, final String type) {
        // A Handler built without arguments uses the looper of the creating thread; getView runs
        // on the UI thread, so handleMessage may touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The progress bar is hidden before either branch, so it disappears even if
                // rendering later throws.
                viewCache.getLoadHousingViewPb().setVisibility(View.GONE);
                NetResult res = new NetResult();
                switch (msg.what) {
                    // what 0 renders the room from the local database and passes the network-error
                    // hint along, though renderWindowUseDbData does not display it.
                    case 0:
                        renderWindowUseDbData(viewCache, checkBatchId, checkBuildingId, buildingId, roomId, type, mActivity.getString(R.string.net_error_hint));
                        break;
                    // what 2 carries a NetResult whose data is a CheckRoomModelEntity; the model
                    // is drawn first and then cached.
                    case 2:
                        res = (NetResult) msg.obj;
                        CheckRoomModelEntity entity = (CheckRoomModelEntity) res.data;
                        renderWindow(viewCache, entity);

                        //保存房间空间结构图信息到数据库
                        deleteRoomModelByRoomId(checkBatchId, roomId, type);
                        insertRoomModelToDb(checkBatchId, checkBuildingId, roomId, type, entity);
                        //保存房间部位信息到数据库
                        deleteAllByRoomId(checkBatchId, roomId, type);
                        insertToDb(checkBatchId, roomId, type, entity.roomModelImage);
                        break;
                }
            }

            // Delete scope is batch, room and type, narrowed to the logged-in customer and
            // project.
            private void deleteRoomModelByRoomId(String checkBatchId, String roomId, String type) {
                CheckRoomModelDao dao = new CheckRoomModelDao();
                dao.deleteAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(mActivity),
                        LoginStoreUtil.getProjectId(mActivity), type);
            }

            private void deleteAllByRoomId(String checkBatchId, String roomId, String type) {
                RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
                roomModelImageDao.deleteAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(mActivity),
                        LoginStoreUtil.getProjectId(mActivity), type);
            }

            // Stamps login and location fields on the model before storing. The key for batch B,
            // building D, room R, type 2 is "B_D_R__2"; note the double underscore before the
            // type.
            private void insertRoomModelToDb(String checkBatchID, String checkBuildingId, final String roomId, String type, CheckRoomModelEntity roomModelEntity) {
                roomModelEntity.ecId = LoginStoreUtil.getEcId(mActivity);
                roomModelEntity.userId = LoginStoreUtil.getCustomerId(mActivity);
                roomModelEntity.projectId = LoginStoreUtil.getProjectId(mActivity);
                roomModelEntity.checkBatchID = checkBatchID;
                roomModelEntity.checkBuildingId = checkBuildingId;
                roomModelEntity.buildingId = buildingId;
                roomModelEntity.roomId = roomId;
                roomModelEntity.type = type;
                roomModelEntity._id = checkBatchID + "_" + buildingId + "_" + roomId + "__" + type;

                CheckRoomModelDao dao = new CheckRoomModelDao();
                dao.insertOrUpdate(roomModelEntity);
            }

            // For each image, the image's parts are replaced first and the images are written in
            // one batch at the end. Image keys follow batch_building_room_imageId_type, e.g.
            // "B_D_R_I_2".
            private void insertToDb(String checkBatchID, final String roomId, String type, ArrayList<RoomModelImageEntity> list) {
                ArrayList<RoomModelImageEntity> entityList = new ArrayList<RoomModelImageEntity>();
                for (RoomModelImageEntity entity : list) {
                    entity.ecId = LoginStoreUtil.getEcId(mActivity);
                    entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchID = checkBatchID;
                    entity.checkBuildingId = checkBuildingId;
                    entity.buildingId = buildingId;
                    entity.roomId = roomId;
                    entity.type = type;
                    // _index takes the current time per image, so images written in the same
                    // millisecond share an index.
                    entity._index = System.currentTimeMillis();
                    entity._id = checkBatchID + "_" + buildingId + "_" + roomId + "_" + entity.id + "_" + type;
                    entityList.add(entity);
                    // This image's old parts are cleared before its new part list is written.
                    deleteAllByRoomModelImageID(checkBatchId, roomId, entity.id, type);
                    insertToDb(checkBatchId, roomId, entity.id, entity.roomPartList, type);
                }
                RoomModelImageDao dao = new RoomModelImageDao();
                dao.insertOrUpdateList(entityList);
            }

            private void deleteAllByRoomModelImageID(String checkBatchId, final String roomId, String roomModelImageID, String type) {
                CheckPartDao checkPartDao = new CheckPartDao();
                checkPartDao.deleteAllByRoomModelImageID(checkBatchId, roomId, roomModelImageID,
                        LoginStoreUtil.getCustomerId(mActivity), LoginStoreUtil.getProjectId(mActivity), type);
            }

            // Stores one image's parts keyed by batch, building, room, image id, checkPartID, part
            // id and type, so the same part under two images gets two rows.
            private void insertToDb(String checkBatchID, final String roomId, String roomModelImageID, ArrayList<CheckPartEntity> list, String type) {
                ArrayList<CheckPartEntity> entityList = new ArrayList<CheckPartEntity>();
                for (CheckPartEntity entity : list) {
                    entity.ecId = LoginStoreUtil.getEcId(mActivity);
                    entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchID = checkBatchId;
                    entity.checkBuildingId = checkBuildingId;
                    entity.buildingId = buildingId;
                    entity.roomId = roomId;
                    entity.roomModelImageID = roomModelImageID;
                    entity.type = type;
                    entity._id = checkBatchID + "_" + buildingId + "_" + roomId + "_" + roomModelImageID + "_" + entity.checkPartID + "_" + entity.id + "_" + type;
                    entityList.add(entity);
                }
                CheckPartDao dao = new CheckPartDao();
                dao.insertOrUpdateList(entityList);
            }
        };
        viewCache.getLoadHousingViewPb().setVisibility(View.VISIBLE);
        // The worker thread only builds a message with what 0 and posts it, so rendering and
        // database writes run on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Rebuilds a CheckRoomModelEntity from the cache. It loads the images for the room, then the
     * parts of each image, then the model record, and attaches the image list to the model before
     * drawing it. The errorMsg argument is not used here.
     */
    private void renderWindowUseDbData(ViewCache viewCache, String checkBatchID, String checkBuildingId, String buildingID, String roomId, String type, String errorMsg) {
        String ecId = LoginStoreUtil.getEcId(mActivity);
        String userId = LoginStoreUtil.getCustomerId(mActivity);
        String userName = LoginStoreUtil.getUserName(mActivity);
        String projectId = LoginStoreUtil.getProjectId(mActivity);

        RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
        ArrayList<RoomModelImageEntity> roomModelImageList = roomModelImageDao.findAll(checkBatchID, roomId, ecId, userId, userName, projectId, type);
        // A null image list from the DAO becomes an empty list, so the model renders with no floor
        // plans instead of failing.
        if (roomModelImageList == null) {
            roomModelImageList = new ArrayList<RoomModelImageEntity>();
        }
        for (int i = 0; i < roomModelImageList.size(); i++) {
            RoomModelImageEntity roomModelImageEntity = roomModelImageList.get(i);
            CheckPartDao checkPartDao = new CheckPartDao();
            // Part lookup also filters by building id, while the image lookup does not.
            ArrayList<CheckPartEntity> roomPartList = checkPartDao.findAllByRoomModelImageID(checkBatchID, buildingID, roomId, roomModelImageEntity.id, ecId, userId, userName, projectId, type);
            roomModelImageEntity.roomPartList = roomPartList;
        }

        CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
        // The model record is used directly, so a missing record throws a NullPointerException at
        // the next line.
        CheckRoomModelEntity checkRoomModelEntity = checkRoomModelDao.findByRoomId(checkBatchID, roomId, ecId, userId, userName, projectId, type);
        checkRoomModelEntity.roomModelImage = roomModelImageList;

        renderWindow(viewCache, checkRoomModelEntity);
    }

    /**
     * Draws the floor plans into the header row; the accept and adopt panels live in the
     * activity's layout, not the row.
     */
    private void renderWindow(ViewCache viewCache, CheckRoomModelEntity checkRoomModel) {
        renderRoomStructureViewLyt(viewCache, checkRoomModel);
        renderAcceptLayout(checkRoomModel.isPos);
        renderAdoptLayout(checkRoomModel.status);
    }

    private void renderRoomStructureViewLyt(ViewCache viewCache, CheckRoomModelEntity checkRoomModel) {
        // Images are added only when the container is empty, which prevents duplicates if the same
        // header view is rendered twice; a null image list draws nothing.
        if (viewCache.getRoomStructureViewLyt().getChildCount() == 0 && checkRoomModel.roomModelImage != null) {
            for (int i = 0; i < checkRoomModel.roomModelImage.size(); i++) {
                RoomModelImageEntity menuEntity = checkRoomModel.roomModelImage.get(i);

                LinearLayout menuLyt = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_room_model_image, null);
                // Each image layout gets its list index as view id.
                menuLyt.setId(i);

                TextView nameTv = (TextView) menuLyt.findViewById(R.id.tv_name);
                nameTv.setText(menuEntity.name);

                // The image is drawn at 90% of the screen width, with the height kept at the
                // image's aspect ratio: on a 1080 px screen with an 800x600 image, width is 972
                // and height 972*600/800 = 729.
                int screenWidth = (int) (0.9 * new ScreenUtil().getScreenWidth(mActivity));
                // width and height are strings parsed by Float.valueOf, which throws
                // NumberFormatException on non-numeric text; a width of "0" makes the float
                // division infinite, and the int cast turns that into Integer.MAX_VALUE.
                int screenHeight = (int) (screenWidth * Float.valueOf(menuEntity.height) / Float.valueOf(menuEntity.width));

                dealMenuLayoutParams(screenWidth, screenHeight, menuLyt);
                renderCheckProblemData(menuEntity, screenWidth, screenHeight, menuLyt);
                viewCache.getRoomStructureViewLyt().addView(menuLyt, i);
            }
        }
    }

    /**
     * Sizes only the content frame of the image layout to the computed width and height; the name
     * label keeps its own size.
     */
    private void dealMenuLayoutParams(int screenWidth, int screenHeight, View menuLyt) {
        View contentLyt = menuLyt.findViewById(R.id.lyt_content);

        contentLyt.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
    }

    /**
     * Sets up one floor-plan PhotoView: it gets the image's source size, the drawn size and the
     * tappable parts, then the picture loads asynchronously, and tapping a part opens the
     * add-problem screen for that image and part.
     */
    private void renderCheckProblemData(final RoomModelImageEntity menuEntity, int screenWidth, int screenHeight, final View menuLyt) {
        final PhotoView pvContent = (PhotoView) menuLyt.findViewById(R.id.pv_content);
        pvContent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        // The tag is the MD5 of the URL plus ".jpg"; the load callback finds the view by the tag
        // it receives, and if no view carries that tag the loaded image is ignored.
        pvContent.setTag(Md5Util.md5(menuEntity.url) + ".jpg");
        pvContent.setRoomPartList(Float.valueOf(menuEntity.width), Float.valueOf(menuEntity.height), screenWidth, screenHeight, menuEntity.roomPartList);

        // loadDrawable may return a drawable at once; otherwise it returns null and delivers the
        // image later through the callback.
        Drawable drawable = new AsyncImageLoader().loadDrawable(menuEntity.url, mActivity, true, 524288, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable loadedDrawable, String tag) {
                PhotoView imageView = (PhotoView) menuLyt.findViewWithTag(tag);
                if (imageView != null) {
                    if (loadedDrawable != null) {
                        imageView.setImageDrawable(loadedDrawable);
                        // With an image, the picture and the part overlays are drawn; without one,
                        // only the parts are drawn.
                        imageView.renderRoomSrcAndPartList();
                    } else {
                        imageView.setImageDrawable(null);
                        imageView.renderRoomPartList();
                    }
                }
            }
        });

        // Until the callback arrives, the view shows just the part overlays, so parts are tappable
        // before the picture loads.
        if (drawable != null) {
            pvContent.setImageDrawable(drawable);
            pvContent.renderRoomSrcAndPartList();
        } else {
            pvContent.setImageDrawable(null);
            pvContent.renderRoomPartList();
        }
        pvContent.setOnRoomPartTapListener(new PhotoViewAttacher.OnRoomPartTapListener() {
            @Override
            public void onRoomPartTap(CheckPartEntity roomPartEntity) {
                startAddCheckProblemActivity(menuEntity, roomPartEntity);
            }
        });
    }

    /**
     * 初始化新增问题页面
     */
    public void startAddCheckProblemActivity(RoomModelImageEntity roomModelImageEntity, CheckPartEntity checkPartEntity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, AddCheckProblemActivity.class);
        intent.putExtra("CheckPartEntity", checkPartEntity);
        intent.putExtra("CheckItemEntity", new CheckItemEntity());
        intent.putExtra("status", mStatus);
        intent.putExtra("checkBatchId", mCheckBatchId);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("buildUnitID", mBuildUnitID);
        intent.putExtra("type", mType);
        intent.putExtra("checkBuildingId", mCheckBuildingId);
        intent.putExtra("buildingId", mBuildingId);
        intent.putExtra("roomModelImageID", roomModelImageEntity.id);
        intent.putExtra("roomModelImageName", roomModelImageEntity.name);
        intent.putExtra("roomModelId", roomModelImageEntity.roomModelId);
        intent.putExtra("roomModelName", roomModelImageEntity.roomModelName);
        intent.putExtra("roomName", mRoomName);

        mActivity.startActivityForResult(intent, 24);
    }

    /**
     * Type "1" hides both the accept and adopt-info panels. Type "2" with isPos "2" shows only the
     * adopt-info pair, and type "2" with isPos "0" or "1" shows only the accept pair. Any other
     * combination leaves the panels as they were.
     */
    private void renderAcceptLayout(String isPos) {
        View lytNoAcceptRoom = mActivity.findViewById(R.id.lyt_no_accept_room);
        View lytAcceptRoom = mActivity.findViewById(R.id.lyt_accept_room);

        View lytAdoptCheckRoomInfoLyt = mActivity.findViewById(R.id.lyt_adopt_check_room_info);
        View lytAdoptCheckRoomInfoCopyLyt = mActivity.findViewById(R.id.lyt_adopt_check_room_info_copy);

        if (mType.equals("1")) {
            lytNoAcceptRoom.setVisibility(View.GONE);
            lytAcceptRoom.setVisibility(View.GONE);

            lytAdoptCheckRoomInfoLyt.setVisibility(View.GONE);
            lytAdoptCheckRoomInfoCopyLyt.setVisibility(View.GONE);
        } else if (mType.equals("2") && isPos.equals("2")) {
            lytNoAcceptRoom.setVisibility(View.GONE);
            lytAcceptRoom.setVisibility(View.GONE);

            lytAdoptCheckRoomInfoLyt.setVisibility(View.VISIBLE);
            lytAdoptCheckRoomInfoCopyLyt.setVisibility(View.VISIBLE);
        } else if (mType.equals("2") && (isPos.equals("0") || isPos.equals("1"))) {
            lytNoAcceptRoom.setVisibility(View.VISIBLE);
            lytAcceptRoom.setVisibility(View.VISIBLE);

            lytAdoptCheckRoomInfoLyt.setVisibility(View.GONE);
            lytAdoptCheckRoomInfoCopyLyt.setVisibility(View.GONE);
        }
    }

    /**
     * The adopt panel is visible only when the model status is exactly "0".
     */
    private void renderAdoptLayout(String status) {
        View lytAdoptCheckRoom = mActivity.findViewById(R.id.lyt_adopt_check_room);

        if (status.equals("0")) {
            lytAdoptCheckRoom.setVisibility(View.VISIBLE);
        } else {
            lytAdoptCheckRoom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the reworked marker when remade is "1", and exactly one of the six status badges for
     * codes 0, 1, 2, 9, -1 and 10; any other code leaves the badges at their layout defaults.
     */
    private void renderStatus(ViewCache viewCache, CheckProblemDetailEntity entity) {
        if (entity.remade.equals("1")) {
            viewCache.getRemade1V().setVisibility(View.VISIBLE);
        } else {
            viewCache.getRemade1V().setVisibility(View.GONE);
        }

        if (entity.status.equals("0")) {
            viewCache.getStatus0V().setVisibility(View.VISIBLE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("1")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.VISIBLE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("2")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.VISIBLE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("9")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.VISIBLE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("-1")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.VISIBLE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("10")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty problem list still shows the header.
        return mEntities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no problem entity; callers must check the view type
        // before casting.
        if (position < 1)
            return null;

        return mEntities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header and 1 for every problem row, so getView can pick the layout by
        // type.
        if (position >= 1) {
            return 1;
        }
        return position;
    }

    /**
     * ListView中Item缓存类
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt;

        private View problemRemarkV;
        private View addProblemV;

        private LinearLayout roomStructureViewLyt;
        private View loadHousingViewPb;

        private TextView checkPartNameTv;
        private TextView checkItemNameTv;
        private TextView questionNameTv;
        private TextView descriptionTv;

        private GridView imgIdGv;

        private View status0V;
        private View status1V;
        private View status2V;
        private View status9V;
        private View status_1V;
        private View status10V;

        private View remade1V;

        private View checkProblemStatusV;

        private View filterEmptyV;
        private ImageView filterEmptyIv;
        private TextView checkStatusTv;
        private TextView checkPartTv;
        private TextView checkItemTv;
        private View filterHeaderV;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getFilterEmptyV() {
            if (filterEmptyV == null) {
                filterEmptyV = baseView.findViewById(R.id.lyt_filter_empty);
            }
            return filterEmptyV;
        }

        public ImageView getFilterEmptyIv() {
            if (filterEmptyIv == null) {
                filterEmptyIv = (ImageView) baseView.findViewById(R.id.iv_filter_empty);
            }
            return filterEmptyIv;
        }

        public View getFilterHeaderV() {
            if (filterHeaderV == null) {
                filterHeaderV = baseView.findViewById(R.id.lyt_filter_header);
            }
            return filterHeaderV;
        }

        public TextView getCheckStatusTv() {
            if (checkStatusTv == null) {
                checkStatusTv = (TextView) baseView.findViewById(R.id.tv_check_status);
            }
            return checkStatusTv;
        }

        public TextView getCheckPartTv() {
            if (checkPartTv == null) {
                checkPartTv = (TextView) baseView.findViewById(R.id.tv_check_part);
            }
            return checkPartTv;
        }

        public TextView getCheckItemTv() {
            if (checkItemTv == null) {
                checkItemTv = (TextView) baseView.findViewById(R.id.tv_check_item);
            }
            return checkItemTv;
        }

        public View getCheckProblemStatusV() {
            if (checkProblemStatusV == null) {
                checkProblemStatusV = baseView.findViewById(R.id.lyt_check_problem_status);
            }
            return checkProblemStatusV;
        }

        public View getProblemRemarkV() {
            if (problemRemarkV == null) {
                problemRemarkV = baseView.findViewById(R.id.tv_problem_remark);
            }
            return problemRemarkV;
        }

        public View getAddProblemV() {
            if (addProblemV == null) {
                addProblemV = baseView.findViewById(R.id.tv_add_problem);
            }
            return addProblemV;
        }

        public LinearLayout getRoomStructureViewLyt() {
            if (roomStructureViewLyt == null) {
                roomStructureViewLyt = (LinearLayout) baseView.findViewById(R.id.lyt_housing_view);
            }
            return roomStructureViewLyt;
        }

        public View getLoadHousingViewPb() {
            if (loadHousingViewPb == null) {
                loadHousingViewPb = baseView.findViewById(R.id.pb_housing_view_loading);
            }
            return loadHousingViewPb;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getCheckPartNameTv() {
            if (checkPartNameTv == null) {
                checkPartNameTv = (TextView) baseView.findViewById(R.id.tv_check_part_name);
            }
            return checkPartNameTv;
        }

        public TextView getCheckItemNameTv() {
            if (checkItemNameTv == null) {
                checkItemNameTv = (TextView) baseView.findViewById(R.id.tv_check_item_name);
            }
            return checkItemNameTv;
        }

        public TextView getQuestionNameTv() {
            if (questionNameTv == null) {
                questionNameTv = (TextView) baseView.findViewById(R.id.tv_question_name);
            }
            return questionNameTv;
        }

        public TextView getDescriptionTv() {
            if (descriptionTv == null) {
                descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
            }
            return descriptionTv;
        }

        public GridView getImgIdGv() {
            if (imgIdGv == null) {
                imgIdGv = (GridView) baseView.findViewById(R.id.gv_img_id);
            }
            return imgIdGv;
        }

        public View getStatus0V() {
            if (status0V == null) {
                status0V = baseView.findViewById(R.id.btn_status0);
            }
            return status0V;
        }

        public View getStatus1V() {
            if (status1V == null) {
                status1V = baseView.findViewById(R.id.btn_status1);
            }
            return status1V;
        }

        public View getStatus2V() {
            if (status2V == null) {
                status2V = baseView.findViewById(R.id.btn_status2);
            }
            return status2V;
        }

        public View getStatus9V() {
            if (status9V == null) {
                status9V = baseView.findViewById(R.id.btn_status9);
            }
            return status9V;
        }

        public View getStatus_1V() {
            if (status_1V == null) {
                status_1V = baseView.findViewById(R.id.btn_status_1);
            }
            return status_1V;
        }

        public View getStatus10V() {
            if (status10V == null) {
                status10V = baseView.findViewById(R.id.btn_status10);
            }
            return status10V;
        }

        public View getRemade1V() {
            if (remade1V == null) {
                remade1V = baseView.findViewById(R.id.btn_remade1);
            }
            return remade1V;
        }
    }
}
