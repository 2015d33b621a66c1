package com.obdafen.household_management_module.faceentry.mvp

import com.obdafen.commonlib.retrofitmvp.IBaseMvpView

/**
 * Saving a resident's new face picture: the server's code and message come back on success
 * (200 saved), a readable message on failure.
 */
interface HouseUpdateContract {
    interface IHouseUpdateView : IBaseMvpView {
        fun updateInfoSuccess(code: Int, msg: String)

        fun updateInfoFail(msg: String)
    }

    interface IHouseUpdatePresenter {
        fun updateInfo(userId: String?, faceUrl: String?)
    }
}
