/*
 * Sends inspection check-in records to the server, either as a new record or as an update to an
 * existing one. Each path first uploads local photos through KDUploadUtils, writes the returned
 * URLs and image ids back onto the entity, and only then posts the record, so a failed photo
 * upload means the record is never sent. Both outcomes end in a view callback: onCheckInSuc
 * receives the entity with a key built from the record id and inspection time, and onCheckInFailed
 * receives the unsent entity.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.presenter;

import android.text.TextUtils;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.constract.CheckInContract;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckInPresenter extends BasePresenter<CheckInContract.View> implements CheckInContract.Presenter {
    public CheckInPresenter(CheckInContract.View view) {
        super(view);
    }

    @Override
    public void addCheckInRecord(InspectProjectEntity inspectData) {
        // The entity holds photo paths, URLs and ids as text; getPathList turns them into lists
        // here and back into text once the upload returns.
        ArrayList<String> imgPathList = SdcardBitmapUtil.getPathList(inspectData.imgPathList);
        if (!ListUtils.isEmpty(imgPathList)) {
            File[] imgFileArr = new File[imgPathList.size()];
            for (int i = 0; i < imgPathList.size(); i++) {
                imgFileArr[i] = new File(imgPathList.get(i));
            }
            // All files go in one upload call. Its success callback receives the URL list and the
            // id list, which replace whatever the entity held before.
            KDUploadUtils.uploadImageFiles((urlList, imgDataList) -> {
                        inspectData.urlList = SdcardBitmapUtil.getPathList(urlList);
                        inspectData.imgDataList = SdcardBitmapUtil.getPathList(imgDataList);
                        addCheckRecord(inspectData);
                    },
                    errorMsg -> {
                        mView.showMessage("上传图片失败,已暂存巡查任务,请稍后上传");
                        mView.onCheckInFailed(inspectData);
                    },
                    imgFileArr);
        } else {
            addCheckRecord(inspectData);
        }
    }

    @Override
    public void updateCheckInRecord(InspectProjectEntity inspectData) {
        ArrayList<String> imgPathList = SdcardBitmapUtil.getPathList(inspectData.imgPathList);
        ArrayList<String> imgDataList = new ArrayList<>();
        if (!ListUtils.isEmpty(imgPathList)) {
            ArrayList<String> oldUrlList = SdcardBitmapUtil.getPathList(inspectData.urlList);
            ArrayList<String> oldIdList = SdcardBitmapUtil.getPathList(inspectData.imgDataList);
            ArrayList<File> imgFileList = new ArrayList<>();
            ArrayList<String> remoteUrlList = new ArrayList<>();
            for (int i = 0; i < imgPathList.size(); i++) {
                String path = imgPathList.get(i);
                // Paths starting with http are already on the server, so only local files are
                // uploaded. Remote paths keep their url and the id stored beside it, and the
                // uploaded results are added after them.
                if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                    //传递本地图片
                    imgFileList.add(new File(path));
                } else if (!TextUtils.isEmpty(path)) {
                    remoteUrlList.add(path);
                    int index = oldUrlList.indexOf(path);
                    if (index >= 0 && index < oldIdList.size()) {
                        imgDataList.add(oldIdList.get(index));
                    }
                }
            }
            // With no local file to send, the upload reports null lists at once.
            File[] imgFileArr = imgFileList.toArray(new File[0]);
            KDUploadUtils.uploadImageFiles((urlList, imgDataIdList) -> {
                        if (urlList != null) {
                            remoteUrlList.addAll(urlList);
                            imgDataList.addAll(imgDataIdList);
                        }
                        inspectData.urlList = SdcardBitmapUtil.getPathList(remoteUrlList);
                        inspectData.imgDataList = SdcardBitmapUtil.getPathList(imgDataList);
                        updateCheckRecord(inspectData);
                    },
                    errorMsg -> {
                        mView.showMessage("上传图片失败,已暂存巡查任务,请稍后上传");
                        mView.onCheckInFailed(inspectData);
                    },
                    imgFileArr);
        } else {
            // With no photo paths at all, the stored URL and id text are sent unchanged.
            updateCheckRecord(inspectData);
        }
    }


    @Override
    public void start() {
    }

    /**
     * Builds the create request. equipmentId, status, isMai, description and currTime are always
     * put, while imgId, equipHitchTypeID and maiEngineer are added only when non-empty. The
     * request is subscribed on the io scheduler and tied to the view's lifetime by
     * bindUntilDestroy, with no observeOn here.
     */
    private void addCheckRecord(InspectProjectEntity entity) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("equipmentId", entity.equipmentId);
        paramsMap.put("status", entity.status);
        paramsMap.put("isMai", entity.isMai);
        paramsMap.put("description", entity.description);
        if (!TextUtils.isEmpty(entity.imgDataList)) {
            paramsMap.put("imgId", entity.imgDataList);
        }
        paramsMap.put("currTime", entity.inspectDate);
        if (!TextUtils.isEmpty(entity.equipHitchTypeID))
            paramsMap.put("equipHitchTypeID", entity.equipHitchTypeID);
        if (!TextUtils.isEmpty(entity.handlerID)) {
            paramsMap.put("maiEngineer", entity.handlerID);
        }
        RetrofitManager.getService().addInspectRecord(paramsMap)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        // The returned string takes the place that the record id has in
                        // updateCheckRecord; for example, result 123 and time T give the key
                        // 123_T.
                        entity.idAddPlanDate = result + "_" + entity.inspectDate;
                        mView.onCheckInSuc(entity);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // super runs first, so codes 9001 to 9999 start the logout before the view
                        // hears of the failure.
                        super.onFailure(errorCode, errorMsg);
                        mView.showMessage("上传巡查任务,已暂存该任务,请稍后上传");
                        mView.onCheckInFailed(entity);
                    }
                });
    }

    /**
     * Works like addCheckRecord but is keyed by the existing record id and omits maiEngineer. The
     * key is built from the local id because the response body is ignored, and a failure shows the
     * server's message instead of a fixed one.
     */
    private void updateCheckRecord(InspectProjectEntity entity) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", entity.id);
        paramsMap.put("status", entity.status);
        paramsMap.put("isMai", entity.isMai);
        paramsMap.put("description", entity.description);
        if (!TextUtils.isEmpty(entity.imgDataList)) {
            paramsMap.put("imgId", entity.imgDataList);
        }
        paramsMap.put("currTime", entity.inspectDate);
        if (!TextUtils.isEmpty(entity.equipHitchTypeID))
            paramsMap.put("equipHitchTypeID", entity.equipHitchTypeID);
        RetrofitManager.getService().updateInspectRecord(paramsMap)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object result) {
                        entity.idAddPlanDate = entity.id + "_" + entity.inspectDate;
                        mView.onCheckInSuc(entity);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mView.showMessage(errorMsg);
                        mView.onCheckInFailed(entity);
                    }
                });
    }
}
