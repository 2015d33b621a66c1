/*
 * Pairs the house-user view callbacks with the presenter requests. Each presenter call, fuzzy
 * phone search or lookup by user id, is answered on the view through its own Success method or its
 * own Fail method, which takes a message string.
 */
package com.obdafen.household_management_module.faceentry.mvp

import com.obdafen.commonlib.retrofitmvp.IBaseMvpView
import com.obdafen.household_management_module.network.HouseSearchFuzzyBean
import com.obdafen.household_management_module.network.HouseUserInfoBean

interface HouseInfoContract {
    interface IHouseView : IBaseMvpView {
        fun getUserByPhoneFuzzySuccess(obj: HouseSearchFuzzyBean)

        fun getUserByPhoneFuzzyFail(msg: String)

        fun getUserByIdSuccess(obj: HouseUserInfoBean)

        fun getUserByIdFail(msg:String)
    }

    interface IHousePresenter {
        fun getUserByPhoneFuzzy(phone: String)

        fun getUserById(userId:String)
    }
}
