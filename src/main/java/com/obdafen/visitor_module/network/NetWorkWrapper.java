/*
 * Static request helpers that build an HttpParams form from their arguments and POST it with
 * HttpUtils to one fixed path per method. Each handler is typed with the bean the response should
 * become. The class keeps no state, so the methods are independent and can be called in any order.
 * Every method except commitCall sends a token field, and int arguments become decimal strings
 * through String.valueOf. Keys are sent exactly as written, so their spelling must stay as the
 * server expects.
 */
package com.obdafen.visitor_module.network;

import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.visitor_module.bean.RegisterBean;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.RosterList;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;

public class NetWorkWrapper {
    /**
     * 获取身份证号码
     */
    public static void getNumByName(String token, String visitorName, HttpHandler<NumVo> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("visitorName", visitorName);
        // Sends the visitor name and delivers a NumVo to the handler.
        HttpUtils.post("v1/wyBusiness/visitor/getCetificateNo", httpParams, handler);
    }

    /**
     * 删除名单
     */
    public static void deleteRoster(String token, String rosterIds, HttpHandler<Object> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        // rosterIds is one string; the caller's format for several ids is sent unchanged.
        httpParams.add("rosterIds", rosterIds);

        HttpUtils.post("v1/wyBusiness/wyRoster/delete", httpParams, handler);
    }

    /**
     * 获取黑白名单
     */
    public static void getRosterByType(String token,
                                       String projectCode,
                                       String type,
                                       int pageNumber,
                                       int pageSize,
                                       HttpHandler<RosterList> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("type", type);
        // Paging values go out as text, so page 2 of size 20 is sent as "2" and "20".
        httpParams.add("pageNumber", String.valueOf(pageNumber));
        httpParams.add("pageSize", String.valueOf(pageSize));

        HttpUtils.post("v1/wyBusiness/wyRoster/getByType", httpParams, handler);
    }

    /**
     * 创建黑白名单
     */
    public static void insertRoster(String token,
                                    String projectCode,
                                    String type,
                                    String name,
                                    String telephone,
                                    String certificateType,
                                    String cetificateNo,
                                    String remark,
                                    HttpHandler<Object> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("type", type);
        httpParams.add("name", name);
        httpParams.add("telephone", telephone);
        httpParams.add("certificateType", certificateType);
        // The key spells cetificateNo while the neighbouring key spells certificateType; each must
        // match its server field.
        httpParams.add("cetificateNo", cetificateNo);
        httpParams.add("remark", remark);

        HttpUtils.post("v1/wyBusiness/wyRoster/new", httpParams, handler);
    }

    /**
     * 获取访客登记信息
     */
    public static void getRetentionRecordList(String token,
                                              String projectCode,
                                              int pageNumber,
                                              int pageSize,
                                              HttpHandler<RetentionRecordVo> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("pageNumber", String.valueOf(pageNumber));
        httpParams.add("pageSize", String.valueOf(pageSize));

        // Paths under /ptsController begin with a slash while the v1/wyBusiness ones do not; each
        // is passed to HttpUtils.post unchanged.
        HttpUtils.post("/ptsController/getRetentionRecord", httpParams, handler);
    }

    /**
     * 访客注册
     */
    public static void visitorRegister(String token,
                                       String projectID,
                                       int visitorID,
                                       String name,
                                       String phone,
                                       String socialIdentity,
                                       int socialType,
                                       String socialNumber,
                                       int cardType,
                                       int visitorType,
                                       String startTime,
                                       String endTime,
                                       int useCount,
                                       String doors,
                                       String visitorDesc,
                                       String plateNumber,
                                       HttpHandler<Object> handler) {
        HttpParams httpParams = new HttpParams();
        RegisterBean registerBean = new RegisterBean();
        // Sixteen fields are sent. The int codes visitorID, socialType, cardType, visitorType and
        // useCount are turned into decimal strings, and startTime, endTime and doors are passed in
        // whatever format the caller supplies.
        httpParams.add("token", token);
        httpParams.add("projectID", projectID);
        httpParams.add("visitorID", String.valueOf(visitorID));
        httpParams.add("name", name);
        httpParams.add("phone", phone);
        httpParams.add("socialIdentity", socialIdentity);
        httpParams.add("socialType", String.valueOf(socialType));
        httpParams.add("socialNumber", socialNumber);
        httpParams.add("cardType", String.valueOf(cardType));
        httpParams.add("visitorType", String.valueOf(visitorType));
        httpParams.add("startTime", startTime);
        httpParams.add("endTime", endTime);
        httpParams.add("useCount", String.valueOf(useCount));
        httpParams.add("visitorDesc", visitorDesc);
        httpParams.add("doors", doors);
        httpParams.add("plateNumber", plateNumber);

        HttpUtils.post("/ptsController/registerVisitor", httpParams, handler);
    }

    /**
     * 获取同行记录
     */
    public static void getVisitorRecordList(String token,
                                            String projectCode,
                                            String condition,
                                            int pageNumber,
                                            int pageSize,
                                            HttpHandler<VisitorRecordVo> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("projectCode", projectCode);
        httpParams.add("pageNumber", String.valueOf(pageNumber));
        httpParams.add("pageSize", String.valueOf(pageSize));
        // A null condition leaves the key out of the request; any non-null value is sent as given.
        if (condition != null) {
            httpParams.add("condition", condition);
        }
        HttpUtils.post("/ptsController/getVisitorRecord", httpParams, handler);
    }

    /**
     * 获取房间信息
     */
    public static void getUnitList(String token,
                                   String yzName,
                                   String projectCode,
                                   HttpHandler<UnitVo> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        httpParams.add("yzName", yzName);
        httpParams.add("projectCode", projectCode);
        // Sends the name and project with no paging fields and delivers a UnitVo.
        HttpUtils.post("v1/wyBusiness/room", httpParams, handler);
    }

    /**
     * The one request here without a token field; it sends its four strings unchanged.
     */
    public static void commitCall(String yzAlias,
                                  String wyAlias,
                                  String yzOperator,
                                  String msg,
                                  HttpHandler<Object> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("yzAlias", yzAlias);
        httpParams.add("wyAlias", wyAlias);
        httpParams.add("yzOperator", yzOperator);
        httpParams.add("msg", msg);
        HttpUtils.post("v1/wyBusiness/visitor/regist/jgPush", httpParams, handler);
    }

    /**
     * 根据身份证号获取名单信息
     */
    public static void getRosterByNum(String token, String projectCode, String cetificateNo, HttpHandler<RosterVo> handler) {
        HttpParams httpParams = new HttpParams();
        httpParams.add("token", token);
        // Looks up roster data by certificate number within a project and delivers a RosterVo.
        httpParams.add("cetificateNo", cetificateNo);
        httpParams.add("projectCode", projectCode);
        HttpUtils.post("v1/wyBusiness/wyRoster/getRosterByCetificateNo", httpParams, handler);
    }

}
