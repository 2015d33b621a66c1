/*
 * Sends a user's new face url together with the app token and project code. It reports the
 * server's errorCode and message to the view, or handleError's text on failure.
 */
package com.obdafen.household_management_module.faceentry.mvp

import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.utils.RxSchedulers

class HouseUpdatePresenter : HouseBasePresenter<HouseUpdateContract.IHouseUpdateView>(),
    HouseUpdateContract.IHouseUpdatePresenter {
    override fun updateInfo(userId: String?, faceUrl: String?) {
        addDisposable(
            apiService.updateYZUser(
                MainApplication.get().token,
                MainApplication.get().projectCode,
                faceUrl,
                userId
            ).compose(RxSchedulers.io_main())
                .map {
                    it
                }
                .subscribe({
                    // The view receives the raw errorCode and message, so deciding whether the
                    // update took effect is left to it.
                    view.updateInfoSuccess(it.errorCode, it.message)
                }, {
                    view.updateInfoFail(handleError(it))
                })
        )
    }

}
