/*
 * Declares the housekeeper's HTTP endpoints for Retrofit, grouped by area: login, user, workbench,
 * files, device inspection, meter reading and patrol. Each method returns an RxJava Observable.
 * GET methods pass their arguments as query parameters, one by one or through a QueryMap, and POST
 * methods are form-encoded with Field or FieldMap or send a ready OkHttp body. The type inside
 * HttpResponse sets how the answer's data is parsed, with Object where no typed data is read.
 * Retrofit leaves out a query or field whose value is null, so a null argument drops that
 * parameter instead of sending it empty.
 */
package com.dornemex.re.housekeeper.improve.api;

import com.dornemex.re.housekeeper.improve.patrol.bean.PhotoConfigBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.TaskInfoBean;
import com.dornemex.re.housekeeper.wojia.bean.BaseNoticeBean;
import com.dornemex.re.housekeeper.improve.common.bean.HandlerUserListBean;
import com.dornemex.re.housekeeper.improve.common.bean.LaunchImageListBean;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.BaseCheckParamsBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.EquRecordBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectAndHitchTypeBean;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.BaseReportProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakageSignInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkOrderCountBean;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.http.QueryMap;

/**
 * The housekeeper's API, relative to ConstantUtil.getNET_URL(). RetrofitManager adds the session
 * token to every request. Every answer but the raw ones comes in the HttpResponse envelope.
 */
public interface ApiServices {

    // ------------------------------ 登录 ------------------------------

    /** the server's RSA public key, Base64 X.509 */
    @GET("gj/login/publicKey")
    Observable<HttpResponse<String>> getPublicKey();

    /** 1 has a password, 0 has none yet, 2 not activated */
    @GET("gj/login/checkAccount")
    Observable<HttpResponse<Integer>> checkAccount(@Query("phone") String phone);

    /**
     * @param pwd  the password (type "1") or the verification code (type "2"), encrypted
     * @return the session token
     */
    @FormUrlEncoded
    @POST("gj/login")
    Observable<HttpResponse<String>> login(@Field("phone") String phone, @Field("password") String pwd,
                                           @Field("type") String type, @Field("os") String os);

    /** sets the first password; answers with the session token */
    @FormUrlEncoded
    @POST("gj/login/register")
    Observable<HttpResponse<String>> register(@Field("phone") String phone, @Field("password") String pwd,
                                              @Field("verifyCode") String verifyCode);

    /**
     * Sends phone and type as form fields. Type is passed through as the caller gives it, and the
     * data is read only as an untyped Object.
     */
    @FormUrlEncoded
    @POST("gj/login/verifyCode")
    Observable<HttpResponse<Object>> sendVerifyCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * Takes the same fields as register, but its data is read as an untyped Object, not as the
     * token string that register returns.
     */
    @FormUrlEncoded
    @POST("gj/login/findPassword")
    Observable<HttpResponse<Object>> findPassword(@Field("phone") String phone, @Field("password") String pwd,
                                                  @Field("verifyCode") String verifyCode);

    /** exchanges the host app's access code for a housekeeper session */
    @FormUrlEncoded
    @POST("gj/login/app")
    Observable<HttpResponse<LoginBean>> appLogin(@Field("code") String code, @Field("openid") String openId,
                                                 @Field("parkId") String parkId, @Field("type") String type);

    // ------------------------------ 用户 ------------------------------

    /** the user in the HttpResponse envelope, read raw so every field can be stored */
    @GET("gj/user/info")
    Observable<ResponseBody> getUserInfo();

    /** sets an uploaded image as the portrait; answers with its URL */
    @FormUrlEncoded
    @POST("gj/user/portrait")
    Observable<HttpResponse<String>> uploadPortraitID(@Field("attachmentId") String attachmentId);

    /**
     * A GET with no parameters whose data is parsed as a list of ProjectBean.
     */
    @GET("gj/user/projectTree")
    Observable<HttpResponse<List<ProjectBean>>> getProjectTree();

    /**
     * Form POST of the chosen project id. The answer's data is parsed into a SwitchProjectEntity.
     */
    @FormUrlEncoded
    @POST("gj/user/switchProject")
    Observable<HttpResponse<SwitchProjectEntity>> switchProject(@Field("projectId") String projectId);

    /**
     * Paged by the two int query parameters rowCount and current, sent in the order they are
     * declared.
     */
    @GET("gj/handler/list")
    Observable<HttpResponse<HandlerUserListBean>> getHandlerUserList(@Query("rowCount") int rowCount,
                                                                     @Query("current") int current);

    // ------------------------------ 工作台 ------------------------------

    @GET("gj/launchImage")
    Observable<HttpResponse<LaunchImageListBean>> getWelcomeImage();

    /**
     * The int type is sent as the type query parameter, and the answer is parsed into a
     * WorkMenuBean.
     */
    @GET("gj/menu/work")
    Observable<HttpResponse<WorkMenuBean>> getWorkMenu(@Query("type") int type);

    /**
     * A GET with no parameters, parsed into an OrderReceiveStatusBean.
     */
    @GET("gj/workOrder/receivingStatus")
    Observable<HttpResponse<OrderReceiveStatusBean>> getReceivingStatus();

    /**
     * A GET with no parameters, parsed into a WorkOrderCountBean.
     */
    @GET("gj/workOrder/count")
    Observable<HttpResponse<WorkOrderCountBean>> getWorkOrderCount();

    /**
     * Date and type go as strings, exactly as the caller formats them.
     */
    @GET("gj/todo/list")
    Observable<HttpResponse<TodoTaskBean>> getTodoList(@Query("date") String date, @Query("type") String type);

    // ------------------------------ 文件 ------------------------------

    @POST("gj/file/upload")
    Observable<HttpResponse<List<SaveFileBean>>> uploadImage(@Body MultipartBody body);

    /**
     * Takes a ready FormBody as the whole body, so it carries no FormUrlEncoded mark. The content
     * type comes from OkHttp's FormBody itself.
     */
    @POST("gj/file/saveInfo")
    Observable<HttpResponse<List<SaveFileBean>>> saveFileInfo(@Body FormBody body);

    // ------------------------------ 设备巡查 ------------------------------

    @GET("gj/equInspect/typeList")
    Observable<HttpResponse<InspectAndHitchTypeBean>> getInspectTypeList(@Query("current") int current,
                                                                         @Query("rowCount") int rowCount);

    /**
     * Every map entry becomes one query parameter. Retrofit throws if the map, a key or a value is
     * null, so callers must leave out empty entries. The data comes as one PageListBean page.
     */
    @GET("gj/equInspect/checkParams")
    Observable<HttpResponse<PageListBean<BaseCheckParamsBean>>> getInsCheckParamsByID(@QueryMap Map<String, String> params);

    /** one page of the devices of a type, each with its inspection and maintenance history */
    @GET("gj/equInspect/equipmentList")
    Observable<HttpResponse<PageListBean<InspectEquipmentEntity>>> getInspectEquipmentList(
            @Query("equTypeID") String equTypeID, @Query("current") int current, @Query("rowCount") int rowCount);

    /** the check-in records of the devices of a type from the last months */
    @GET("gj/equInspect/record/list")
    Observable<HttpResponse<List<InspectProjectEntity>>> getInspectRecordList(@Query("equTypeID") String equTypeID,
                                                                             @Query("month") int month);

    /** a device's history of one kind: "inspection" or "maintenance" */
    @GET("gj/equipment/record")
    Observable<HttpResponse<List<EquRecordBean>>> getEquRecordList(@Query("equId") String equId,
                                                                   @Query("type") String type);

    /** adds a check-in record; answers with its id */
    @FormUrlEncoded
    @POST("gj/equInspect/record/add")
    Observable<HttpResponse<String>> addInspectRecord(@FieldMap Map<String, String> params);

    /**
     * Sends the map's entries as form fields, where a null key or value makes Retrofit throw.
     * Unlike addInspectRecord, no id is read from the answer.
     */
    @FormUrlEncoded
    @POST("gj/equInspect/record/update")
    Observable<HttpResponse<Object>> updateInspectRecord(@FieldMap Map<String, String> params);

    /** the check parameters of devices, by comma-joined ids; read raw */
    @GET("gj/equipment/checkParams")
    Observable<ResponseBody> getEquipmentCheckParams(@Query("equIds") String equIds);

    /** an inspection result (the task as JSON) entered offline */
    @FormUrlEncoded
    @POST("gj/inspection/result/submit")
    Observable<HttpResponse<Object>> submitInspectionResult(@Field("data") String data);

    /** a maintenance result (the task as JSON) entered offline */
    @FormUrlEncoded
    @POST("gj/maintenance/result/submit")
    Observable<HttpResponse<Object>> submitMaintenanceResult(@Field("data") String data);

    /** the maintenance tasks of a day by device, each device's tasks in mainProList (MaintenanceThreeInOneActivity) */
    @GET("gj/maintenance/taskList")
    Observable<HttpResponse<List<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>>> getMaintenanceTaskList(@Query("date") String date);

    // ------------------------------ 抄表 ------------------------------

    @GET("gj/meter/buildingList")
    Observable<HttpResponse<PageListBean<BuildingEntity>>> getBuildingList(@QueryMap Map<String, String> params);

    /**
     * The query map's entries are sent as they stand. The answer is a page of UnitEntity.
     */
    @GET("gj/meter/unitList")
    Observable<HttpResponse<PageListBean<UnitEntity>>> getUnitList(@QueryMap Map<String, String> params);

    /**
     * Gives the same page type of RoomEntity that searchRoom does, so both lists can feed the same
     * room code.
     */
    @GET("gj/meter/roomList")
    Observable<HttpResponse<PageListBean<RoomEntity>>> getRoomList(@QueryMap Map<String, String> params);

    /**
     * The search text goes in content, and setType is sent as an int. Paging follows current then
     * rowCount, in the order they are declared.
     */
    @GET("gj/meter/searchRoom")
    Observable<HttpResponse<PageListBean<RoomEntity>>> searchRoom(@Query("meterType") String meterType,
                                                                  @Query("setType") int setType,
                                                                  @Query("content") String content,
                                                                  @Query("current") int current,
                                                                  @Query("rowCount") int rowCount);

    /**
     * A GET with no parameters, parsed into a BtnStatusBean.
     */
    @GET("gj/meter/btnStatus")
    Observable<HttpResponse<BtnStatusBean>> getMeterBtnStatus();

    /**
     * A form POST of the map's entries, where a null key or value makes Retrofit throw. The data
     * is read only as an untyped Object.
     */
    @FormUrlEncoded
    @POST("gj/meter/reading")
    Observable<HttpResponse<Object>> updateMeterReading(@FieldMap Map<String, String> params);

    /** @param urlList headId_roomId pairs, comma-joined */
    @FormUrlEncoded
    @POST("gj/meter/chargeGenerate")
    Observable<HttpResponse<Object>> meterChargeGenerate(@Field("urlList") String urlList);

    // ------------------------------ 巡更 ------------------------------

    @GET("gj/patrol/abnormalType")
    Observable<HttpResponse<List<PatrolAbnormalBean>>> getPatrolAbnormalType();

    /**
     * Here rowCount and current are strings and come before current, while getAppLeakageDetailList
     * takes current first. Swapped strings still compile, so callers must follow each signature.
     * The answer is a plain list, not a PageListBean.
     */
    @GET("gj/patrol/point/page")
    Observable<HttpResponse<List<PatrolPointBean>>> getPatrolPointPagingList(@Query("projectId") String projectId,
                                                                            @Query("rowCount") String rowCount,
                                                                            @Query("current") String current);

    /**
     * Start and end dates are strings sent as given, and the answer is one PatrolWayBean for the
     * point.
     */
    @GET("gj/patrol/point/signRecord")
    Observable<HttpResponse<PatrolWayBean>> getPatrolPointSignRecord(@Query("projectId") String projectId,
                                                                     @Query("pointId") String pointId,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate);

    /**
     * Project and date as query strings. The data is a list of SignatureMemberInfoBean.
     */
    @GET("gj/patrol/sign/rank")
    Observable<HttpResponse<List<SignatureMemberInfoBean>>> getSignRank(@Query("projectId") String projectId,
                                                                        @Query("date") String date);

    /**
     * The int type and the project id go as query parameters, and the answer is a
     * SignatureInfoBean.
     */
    @GET("gj/patrol/sign/info")
    Observable<HttpResponse<SignatureInfoBean>> getSigntureInfo(@Query("type") int type,
                                                                @Query("projectId") String projectId);

    /**
     * The num query parameter is an int. The answer is a RecentSignatureInfoBean.
     */
    @GET("gj/patrol/sign/recent")
    Observable<HttpResponse<RecentSignatureInfoBean>> getRecentSignature(@Query("num") int num,
                                                                         @Query("projectId") String projectId);

    /**
     * Only the project id is sent, and the answer is a LeakageSignInfoBean.
     */
    @GET("gj/patrol/leakage/info")
    Observable<HttpResponse<LeakageSignInfoBean>> getLeakageInfo(@Query("projectId") String projectId);

    /**
     * Paging strings come as current then rowCount, the reverse of getPatrolPointPagingList,
     * followed by the date range and the project.
     */
    @GET("gj/patrol/leakage/list")
    Observable<HttpResponse<LeakSignBean>> getAppLeakageDetailList(@Query("current") String current,
                                                                   @Query("rowCount") String rowCount,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate,
                                                                   @Query("projectId") String projectId);

    /**
     * Sends one id and reads the data as a list of strings.
     */
    @GET("gj/patrol/leakage/picture")
    Observable<HttpResponse<List<String>>> getLeakSignPicture(@Query("id") String id);

    /**
     * A GET with no parameters, parsed into a BaseReportProjectBean.
     */
    @GET("gj/report/projects")
    Observable<HttpResponse<BaseReportProjectBean>> getProjectList();

    /** a patrol sign-in or record kept on the device (DealPatrolSubmitEntity), uploaded by DealPatrolSubmitServiceV2 */
    @FormUrlEncoded
    @POST("gj/patrol/submit")
    Observable<HttpResponse<String>> submitPatrolRecord(@FieldMap Map<String, String> record);

    /** whether a patrol sign-in needs a photo (PatrolTaskInsertDbService) */
    @GET("gj/patrol/photoConfig")
    Observable<HttpResponse<PhotoConfigBean>> getIsPatrolNeedTakePhoto();

    /** the patrol tasks of a day with their time windows (UploadGpsService) */
    @GET("gj/patrol/taskInfo")
    Observable<HttpResponse<List<TaskInfoBean>>> getTaskid(@Query("date") String date);

    /** the owner home page's notices, at a full address of the owner web app (WJMainFragment) */
    @GET
    Observable<HttpResponse<BaseNoticeBean>> getAllNotices(@Url String url);

    /** a room-check submission kept on the device (DealRoomSubmitEntity), uploaded by CheckRoomUploadActivity */
    @FormUrlEncoded
    @POST("gj/checkRoom/submit")
    Observable<HttpResponse<String>> submitCheckRoom(@FieldMap Map<String, String> record);
}
