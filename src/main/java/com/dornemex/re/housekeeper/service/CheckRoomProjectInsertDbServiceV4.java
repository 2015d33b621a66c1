/*
 * Each start intent carries a CheckBuildingEntity. onStartCommand drops it if the same _id is
 * already running or queued; otherwise it stamps the login ids, marks the building downloading and
 * queues it on a single worker thread. On that thread, download fetches the package through
 * NetController, and store writes it table by table, in order: rooms, room models with their plan
 * pictures and parts, check items and questions, suppliers, problems, hand-over orders.
 * updateState saves the building's state and then broadcasts it. The mDownloading set and the
 * mStopped flag are shared by the main thread, the worker thread and the binder.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.db.SupplierDao;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.service.connection.CheckRoomProjectInsertDbServiceInterface;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads what a building of a room-check batch needs offline ("CheckBuildingEntity") and
 * stores it: the rooms, their models, plan pictures and parts, the check items and their
 * questions, the suppliers, the problems found so far and the hand-over orders. The building's
 * state goes from downloading to done (or failed), and each change is broadcast
 * (RECEIVER_CHECK_ROOM_BASE_INFO_DOWNLOAD_UPDATE, the building's _id under "download_url").
 * Downloads run one at a time; the stop command drops those not started.
 */
public class CheckRoomProjectInsertDbServiceV4 extends Service {
    /**
     * These are the three values updateState writes to bookZipState; only STATE_ING sends false as
     * the switch-state extra.
     */
    static final String STATE_DONE = "book.zip.state.download.done";
    static final String STATE_ING = "book.zip.state.download.ing";
    static final String STATE_FAIL = "book.zip.state.download.fail";

    /**
     * One thread means downloads, and their database writes, run one after another in the order
     * they were started.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * The set is touched by the main thread, the worker thread and binder calls, so it is
     * synchronized. add returning false is what rejects a duplicate _id.
     */
    private final Set<String> mDownloading = Collections.synchronizedSet(new LinkedHashSet<>());
    /**
     * volatile because the flag is written on the main thread and read on the worker thread.
     */
    private volatile boolean mStopped;

    private final BroadcastReceiver mCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the stop value is acted on; an intent without the extra reads as 0.
            if (intent.getIntExtra(ConstantUtil.CMD_STOP_SERVICE_KEY, 0) == ConstantUtil.CMD_STOP_SERVICE) {
                mStopped = true;
                stopSelf();
            }
        }
    };

    private final CheckRoomProjectInsertDbServiceInterface.Stub mBinder = new CheckRoomProjectInsertDbServiceInterface.Stub() {
        @Override
        public boolean hasDownloadingUrl() {
            // Binder calls arrive on binder threads and rely on the set being synchronized.
            return !mDownloading.isEmpty();
        }

        @Override
        public int downloadingCount() {
            return mDownloading.size();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mCommandReceiver, new IntentFilter(ConstantUtil.CMD_STOP_SERVICE_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the service is restarted the intent can be null, and an intent without the extra
        // also yields null; both are ignored.
        final CheckBuildingEntity building = intent == null ? null : (CheckBuildingEntity) intent.getSerializableExtra("CheckBuildingEntity");
        // The _id stays in the set until download's finally block runs, so a second start for a
        // queued or running building does nothing.
        if (building == null || !mDownloading.add(building._id)) {
            return START_NOT_STICKY;
        }
        // A new start clears the stop flag, so downloads still queued from before a stop will then
        // run as well.
        mStopped = false;
        // The login ids are stamped before the first updateState, so the stored row and every
        // child row carry the current login.
        building.ecId = LoginStoreUtil.getEcId(this);
        building.userId = LoginStoreUtil.getCustomerId(this);
        building.projectId = LoginStoreUtil.getProjectId(this);
        // The downloading state is saved and broadcast on the main thread before queueing, so
        // listeners see it at once.
        updateState(building, STATE_ING, "");
        mExecutor.execute(() -> download(building));
        return START_NOT_STICKY;
    }

    private void download(CheckBuildingEntity building) {
        try {
            // The stop flag is checked when the task actually starts; a task already past this
            // point still runs to the end.
            if (mStopped) {
                updateState(building, STATE_FAIL, "");
                return;
            }
            NetResult<JSONObject> result = new NetController(this).getCheckBuildingData(building.checkBatchId,
                    building.buildingId, building.type);
            if (result.status != ConstantUtil.STATUS_SUCCESS || result.data == null) {
                // A failed status or null data marks the building failed with the server's
                // message, which updateState turns into "" when it is null.
                updateState(building, STATE_FAIL, result.msg);
                return;
            }
            // No transaction wraps store here, so rows written before an exception are not undone;
            // the building is still marked failed.
            store(building, result.data);
            updateState(building, STATE_DONE, "");
        } catch (JSONException | RuntimeException e) {
            LogUtils.e("check room download " + building._id, e);
            updateState(building, STATE_FAIL, "");
        } finally {
            // Removing the id on every path lets the same building be started again and keeps
            // downloadingCount accurate.
            mDownloading.remove(building._id);
        }
    }

    /**
     * Replaces the building's stored check data with the package.
     */
    void store(CheckBuildingEntity b, JSONObject data) throws JSONException {
        // Each child row gets the batch, building, type and login ids copied from the building,
        // plus a key joined with "_".
        String batch = b.checkBatchId;
        String type = b.type;

        ArrayList<CheckRoomEntity> rooms = new ArrayList<>();
        for (JSONObject json : objects(data, "rooms")) {
            CheckRoomEntity room = JSON.parseObject(json.toString(), CheckRoomEntity.class);
            room.checkBatchID = batch;
            room.checkBuildingId = b.id;
            room.buildingId = b.buildingId;
            room.type = type;
            room.ecId = b.ecId;
            room.userId = b.userId;
            room.projectId = b.projectId;
            // For example, batch B1, building K2, room R3 and type 1 give the key "B1_K2_R3_1".
            room._id = batch + "_" + b.buildingId + "_" + room.id + "_" + type;
            rooms.add(room);
        }
        // Rooms are upserted without deleting first, so a room missing from the package keeps its
        // stored row.
        new CheckRoomDao().insertOrUpdateList(rooms);

        CheckRoomModelDao modelDao = new CheckRoomModelDao();
        RoomModelImageDao imageDao = new RoomModelImageDao();
        CheckPartDao partDao = new CheckPartDao();
        // The counter starts at the current time and goes up by one per image across all models,
        // so images get _index values in package order: T, T+1, T+2 and so on.
        long index = System.currentTimeMillis();
        for (JSONObject json : objects(data, "roomModels")) {
            String roomId = json.optString("roomId");
            // The room's stored model and images are deleted before the new ones are inserted.
            modelDao.deleteAllByRoomId(batch, roomId, b.userId, b.projectId, type);
            imageDao.deleteAllByRoomId(batch, roomId, b.userId, b.projectId, type);
            CheckRoomModelEntity model = new CheckRoomModelEntity();
            model.id = json.optString("id");
            model.name = json.optString("name");
            model.status = json.optString("status", "0");
            model.isPos = json.optString("isPos", "0");
            model.checkBatchID = batch;
            model.checkBuildingId = b.id;
            model.buildingId = b.buildingId;
            model.roomId = roomId;
            model.type = type;
            model.ecId = b.ecId;
            model.userId = b.userId;
            model.projectId = b.projectId;
            // The key has an empty slot and no model id, so each room, type and batch has one
            // model row: "B1_K2_R3__1".
            model._id = batch + "_" + b.buildingId + "_" + roomId + "__" + type;
            modelDao.insertOrUpdate(model);
            ArrayList<RoomModelImageEntity> images = new ArrayList<>();
            for (JSONObject imageJson : objects(json, "images")) {
                RoomModelImageEntity image = JSON.parseObject(imageJson.toString(), RoomModelImageEntity.class);
                image.roomModelId = model.id;
                image.roomModelName = model.name;
                image.checkBatchID = batch;
                image.checkBuildingId = b.id;
                image.buildingId = b.buildingId;
                image.roomId = roomId;
                image.type = type;
                image.ecId = b.ecId;
                image.userId = b.userId;
                image.projectId = b.projectId;
                image._index = index++;
                image._id = batch + "_" + b.buildingId + "_" + roomId + "_" + image.id + "_" + type;
                images.add(image);
                // Parts are replaced per image right away, while the images of a model are saved
                // together after its loop.
                partDao.deleteAllByRoomModelImageID(batch, roomId, image.id, b.userId, b.projectId, type);
                ArrayList<CheckPartEntity> parts = new ArrayList<>();
                for (JSONObject partJson : objects(imageJson, "parts")) {
                    CheckPartEntity part = JSON.parseObject(partJson.toString(), CheckPartEntity.class);
                    part.roomModelImageID = image.id;
                    part.checkBatchID = batch;
                    part.checkBuildingId = b.id;
                    part.buildingId = b.buildingId;
                    part.roomId = roomId;
                    part.type = type;
                    part.ecId = b.ecId;
                    part.userId = b.userId;
                    part.projectId = b.projectId;
                    part._id = batch + "_" + b.buildingId + "_" + roomId + "_" + image.id + "_" + part.checkPartID
                            + "_" + part.id + "_" + type;
                    parts.add(part);
                }
                partDao.insertOrUpdateList(parts);
            }
            imageDao.insertOrUpdateList(images);
        }

        ArrayList<CheckItemEntity> items = new ArrayList<>();
        ArrayList<CheckItemQuestionEntity> questions = new ArrayList<>();
        for (JSONObject json : objects(data, "checkItems")) {
            CheckItemEntity item = JSON.parseObject(json.toString(), CheckItemEntity.class);
            item.ecId = b.ecId;
            item.userId = b.userId;
            item.userName = LoginStoreUtil.getUserName(this);
            item.projectId = b.projectId;
            // The item key holds only checkPartId and id, with no batch, building or user part,
            // and a question key holds only item id and question id.
            item._id = item.checkPartId + "_" + item.id;
            items.add(item);
            for (JSONObject questionJson : objects(json, "questions")) {
                CheckItemQuestionEntity question = JSON.parseObject(questionJson.toString(), CheckItemQuestionEntity.class);
                question.checkItemId = item.id;
                question.ecId = b.ecId;
                question.userId = b.userId;
                question.userName = item.userName;
                question.projectId = b.projectId;
                question._id = item.id + "_" + question.id;
                questions.add(question);
            }
        }
        new CheckItemDao().insertOrUpdateList(items);
        new CheckItemQuestionDao().insertOrUpdateList(questions);

        ArrayList<SupplierEntity> suppliers = new ArrayList<>();
        for (JSONObject json : objects(data, "suppliers")) {
            SupplierEntity supplier = JSON.parseObject(json.toString(), SupplierEntity.class);
            supplier.checkBatchID = batch;
            supplier.ecId = b.ecId;
            supplier.userId = b.userId;
            supplier.projectId = b.projectId;
            // The supplier key has only the batch and the supplier id, so buildings of the same
            // batch share one row per supplier.
            supplier._id = batch + "_" + supplier.id;
            suppliers.add(supplier);
        }
        new SupplierDao().insertOrUpdateList(suppliers);

        CheckProblemDetailDao problemDao = new CheckProblemDetailDao();
        ArrayList<CheckProblemDetailEntity> problems = new ArrayList<>();
        for (JSONObject json : objects(data, "problems")) {
            CheckProblemDetailEntity problem = JSON.parseObject(json.toString(), CheckProblemDetailEntity.class);
            problem.checkBatchID = batch;
            problem.type = type;
            problem.ecId = b.ecId;
            problem.userId = b.userId;
            problem.projectId = b.projectId;
            // Problems take roomId from the package itself, and their key has no building part.
            problem._id = batch + "_" + problem.roomId + "_" + problem.id + "_" + type;
            problems.add(problem);
        }
        problemDao.insertOrUpdateList(problems);

        PossessionOrderDao orderDao = new PossessionOrderDao();
        for (JSONObject json : objects(data, "possessionOrders")) {
            PossessionOrderEntity order = JSON.parseObject(json.toString(), PossessionOrderEntity.class);
            order.checkBatchID = batch;
            order.checkBuildingId = b.id;
            order.buildingId = b.buildingId;
            order.type = type;
            order.ecId = b.ecId;
            order.userId = b.userId;
            order.projectId = b.projectId;
            // The order key has the same shape as the model key, so one order is kept per room,
            // type and batch.
            order._id = batch + "_" + b.buildingId + "_" + order.roomID + "__" + type;
            orderDao.insertOrUpdate(order);
        }
    }

    private static ArrayList<JSONObject> objects(JSONObject parent, String key) throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        // optJSONArray gives null for a missing key or a non-array value, which yields an empty
        // list. An element that is not an object throws and fails the whole download.
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private void updateState(CheckBuildingEntity building, String state, String processInfo) {
        building.bookZipState = state;
        building.processInfo = processInfo == null ? "" : processInfo;
        // The state is saved before the broadcast, so a receiver that reads the database sees the
        // new state.
        new CheckBuildingDao().insertOrUpdate(building);
        Intent intent = new Intent(ConstantUtil.RECEIVER_CHECK_ROOM_BASE_INFO_DOWNLOAD_UPDATE);
        intent.putExtra(ConstantUtil.ON_DOWNLOAD_SERIVE_KEY_DOWNLOAD_URL, building._id);
        // true for done or failed, false while downloading.
        intent.putExtra(ConstantUtil.ON_DOWNLOAD_SERIVE_KEY_SWITCH_DOWNLOAD_STATE, !STATE_ING.equals(state));
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        mStopped = true;
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            unregisterReceiver(mCommandReceiver);
        } catch (IllegalArgumentException e) {
            // never registered
        }
        // shutdown does not drop queued tasks; they still run, see mStopped set above, and mark
        // their buildings failed.
        mExecutor.shutdown();
        super.onDestroy();
    }
}
