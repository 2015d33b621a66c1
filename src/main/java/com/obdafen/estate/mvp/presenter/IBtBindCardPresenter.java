/*
 * Presenter contract to save, list and delete records, with every request taking only string
 * arguments.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IBtBindCardPresenter extends IBasePresenter {
    void saveBtBindCardRecord(String identity, String cardStr, String name, String address, String communitySign, String systemType);

    void getBtBindCardList(String projectCode);

    void deleteBtBindCard(String btId, String systemType);
}
