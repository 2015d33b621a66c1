/*
 * Implements the house-user presenter. Each request adds the token and project code from
 * MainApplication, runs through RxSchedulers.io_main, and forwards either the parsed result or
 * handleError's message to the view. Each subscription is registered through addDisposable.
 */
package com.obdafen.household_management_module.faceentry.mvp

import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.utils.RxSchedulers

import io.reactivex.functions.Consumer

class HousePresenter : HouseBasePresenter<HouseInfoContract.IHouseView>(), HouseInfoContract.IHousePresenter {
    /**
     * Uses apiService, so start() must have run first.
     */
    override fun getUserByPhoneFuzzy(phone: String) {
        addDisposable(
            apiService.getUserByPhoneFuzzy(
                MainApplication.get().token,
                MainApplication.get().projectCode,
                phone
            )
                .compose(RxSchedulers.io_main())
                .subscribe(
                    Consumer {
                        view.getUserByPhoneFuzzySuccess(it)
                    },
                    Consumer {
                        // The throwable is turned into a message string by handleError before it
                        // reaches the view.
                        view.getUserByPhoneFuzzyFail(handleError(it))
                    })
        )
    }

    /**
     * Like the phone search, this needs start() to have run so apiService is set.
     */
    override fun getUserById(userId: String) {
        addDisposable(
            apiService.getUserById(
                MainApplication.get().token,
                MainApplication.get().projectCode,
                userId
            )
                .compose(RxSchedulers.io_main())
                .subscribe(
                    Consumer {
                        view.getUserByIdSuccess(it)
                    },
                    Consumer {
                        view.getUserByIdFail(handleError(it))
                    }
                )
        )

    }
}
