/*
 * Base for this module's presenters. start() creates the HouseApiService from the shared
 * ApiRetrofit instance, so subclasses must not use apiService before start() runs or the lateinit
 * access throws.
 */
package com.obdafen.household_management_module.faceentry.mvp

import com.obdafen.commonlib.retrofitmvp.ApiRetrofit
import com.obdafen.commonlib.retrofitmvp.BaseMvpPresenter
import com.obdafen.commonlib.retrofitmvp.IBaseMvpView
import com.obdafen.household_management_module.network.HouseApiService

abstract class HouseBasePresenter<V : IBaseMvpView> : BaseMvpPresenter<V>() {
    protected lateinit var apiService: HouseApiService

    override fun start() {
        apiService = ApiRetrofit.getInstance().createApiServer(HouseApiService::class.java)
    }
}
