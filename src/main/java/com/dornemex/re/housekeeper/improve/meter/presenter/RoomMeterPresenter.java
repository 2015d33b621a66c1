/*
 * Loads the units of one building for the room meter screen and hands them to the view.
 * fetchUnitList fixes setType to "1" and requests all rows from page one. It sends the same
 * parameter map to getRoomList and getUnitList. Only the unit list reaches the view, with loading
 * shown on the main thread when the unit request starts.
 */
package com.dornemex.re.housekeeper.improve.meter.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.contract.RoomMeterContract;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMeterPresenter extends BasePresenter<RoomMeterContract.View> implements RoomMeterContract.Presenter {

    public RoomMeterPresenter(RoomMeterContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    /**
     * 获取楼栋下的单元列表并交给视图显示
     *
     * @param meterType 表类型
     * @param buildingId 楼栋id
     */
    @Override
    public void fetchUnitList(String meterType, String buildingId) {
        // The map is shared by both requests below, so any key added here goes to both endpoints.
        Map<String, String> map = new HashMap<>(8);
        map.put("meterType", meterType);
        map.put("buildingId", buildingId);
        map.put("setType", "1");
        map.put("current", "1");
        map.put("rowCount", "-1");
        map.put("userId", LoginStoreUtil.getCustomerId(KingdeeApp.getContext()));
        map.put("projectId", LoginStoreUtil.getProjectId(KingdeeApp.getContext()));
        map.put("ecId", LoginStoreUtil.getEcId(KingdeeApp.getContext()));
        RetrofitManager.getService().getRoomList(map)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, Throwable::printStackTrace);
        RetrofitManager.getService().getUnitList(map)
                .compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<UnitEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<UnitEntity> data) {
                        List<UnitEntity> unitEntities = data.rows;
                        // The view receives the rows even when the list is empty or null.
                        // insertToDb is called only when the list has entries.
                        mView.setUnitData(unitEntities);
                        if (!ListUtils.isEmpty(unitEntities)) {
                            insertToDb(meterType, unitEntities);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mView.showMessage(msg);
                    }
                });

    }

    private void insertToDb(String meterType, List<UnitEntity> unitEntities) {
        if (KingdeeApp.getContext() == null ) {

        }
    }


    @Override
    public void fetchCostStatus() {

    }
}
