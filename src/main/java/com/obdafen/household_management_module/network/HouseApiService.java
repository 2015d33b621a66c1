package com.obdafen.household_management_module.network;

import com.obdafen.commonlib.http.resp.BaseResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The household (resident) requests of the project's server, as Retrofit calls.
 */
public interface HouseApiService {

    /** Residents whose phone number contains phone. */
    @FormUrlEncoded
    @POST("v1/wyBusiness/household/getUserByPhoneFuzzy")
    Observable<HouseSearchFuzzyBean> getUserByPhoneFuzzy(@Field("token") String token,
                                                         @Field("projectCode") String projectCode,
                                                         @Field("phone") String phone);

    /** One resident with the rooms they hold. */
    @FormUrlEncoded
    @POST("v1/wyBusiness/household/getUserById")
    Observable<HouseUserInfoBean> getUserById(@Field("token") String token,
                                              @Field("projectCode") String projectCode,
                                              @Field("userId") String userId);

    /** Sets a resident's (owner's) face picture. */
    @FormUrlEncoded
    @POST("v1/wyBusiness/household/updateYZUser")
    Observable<BaseResult> updateYZUser(@Field("token") String token,
                                        @Field("projectCode") String projectCode,
                                        @Field("faceUrl") String faceUrl,
                                        @Field("userId") String userId);
}
