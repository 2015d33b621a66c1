/*
 * Static builders for the intercom server calls. Each method packs its arguments as string form
 * parameters in an HttpParams and hands them to HttpUtils with a relative endpoint path and the
 * caller's HttpHandler, which receives the typed response. Most calls include the session token;
 * getGroupInfo and login do not. The class keeps no state, and int arguments are converted with
 * String.valueOf before they are added.
 */
package com.obdafen.soft_intercom_module.network;

import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.oknetwork.HttpParams;
import com.obdafen.commonlib.http.oknetwork.HttpUtils;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.soft_intercom_module.network.bean.GroupAllMemberBean;
import com.obdafen.soft_intercom_module.network.bean.GroupInfoBean;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public class NetWorkWrapper {

    /**
     * 获取对讲群组列表数据
     * @param token
     * @param pageSize
     * @param pages
     * @param handler
     */
    public static void getGroupListData(String token,String pageSize,String pages,HttpHandler<SoftGroupListBean> handler) {
        // pages is sent under the name pageNumber, so callers pass the page index here;
        // GroupListModelImpl fills both values from ints.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("pageSize", pageSize);
        params.add("pageNumber", pages);
        HttpUtils.post("intercom/getGroupByUser",params, handler);
    }


    /**
     * 根据项目Code和对讲群组ID获取项目成员
     * @param token
     * @param projectCode
     * @param groupId
     * @param handler
     */
    public static void getGroupProMemList(String token, String projectCode, String groupId, HttpHandler<String> handler) {
        // The response is delivered to a handler typed as String, not to a bean.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("projectCode",projectCode);
        params.add("groupId",groupId);
        HttpUtils.post("intercom/getUserByProject",params, handler);
    }

    /**
     * 添加 创建群组
     * @param token
     * @param ownerId
     * @param memberIds
     * @param imgUrl
     * @param handler
     */
    public static void postGroup(String token, String ownerId, String memberIds, String imgUrl, HttpHandler<BaseResult> handler) {
        // memberIds is a single string parameter, not a list.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("ownerId",ownerId);
        // imgUrl, the uploaded group image, is sent as img.
        params.add("memberIds",memberIds);
        params.add("img",imgUrl);
        HttpUtils.post("intercom/createGroup",params, handler);
    }

    /**
     * 获取群组信息
     * @param code
     * @param handler
     */
    public static void getGroupInfo(String code, HttpHandler<GroupInfoBean> handler) {
        // Unlike the other calls, this is a GET with no form parameters: code becomes the last
        // path segment, e.g. code ABC requests intercom/getGroupByCode/ABC, and no token is sent.
        HttpUtils.get("intercom/getGroupByCode/"+code, handler);
    }

    /**
     * 根据对讲群组id获取群组信息
     * @param token
     * @param groupId
     * @param handler
     */
    public static void postGroupInfo(String token, String groupId, HttpHandler<GroupInfoBean> handler) {
        HttpParams params = new HttpParams();
        params.add("groupId",groupId);
        params.add("token",token);
        HttpUtils.post("intercom/getGroupById",params, handler);
    }

    /**
     * 更新群组名称
     * @param token
     * @param userId
     * @param newGroupName
     * @param groupId
     * @param handler
     */
    public static void updateGroupInfo(String token, String userId, String newGroupName, String groupId, HttpHandler<BaseResult> handler) {
        // Both updateGroupInfo overloads post to intercom/updateGroup; this one sends ownerId and
        // the new name, while the four-argument overload sends isAuto instead, so each request
        // carries only one of the two settings.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("ownerId",userId);
        params.add("name", newGroupName);
        params.add("groupId",groupId);
        HttpUtils.post("intercom/updateGroup",params, handler);
    }

    /**
     * 更改群组的isAuto设置
     * @param token
     * @param groupId
     * @param isAuto
     * @param handler
     */
    public static void updateGroupInfo(String token, String groupId, String isAuto, HttpHandler<BaseResult> handler) {
        // isAuto is passed through as a string, and this variant sends no ownerId.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("isAuto", isAuto);
        params.add("groupId",groupId);
        HttpUtils.post("intercom/updateGroup",params, handler);
    }

    /**
     * 根据groupId获取群成员
     * @param token
     * @param pageSize
     * @param pages
     * @param groupId
     * @param handler
     */
    public static void getMemberForGroup(String token,String pageSize,String pages,String groupId, HttpHandler<GroupAllMemberBean> handler) {
        // Paged like getGroupListData, with pages sent as pageNumber, plus the groupId whose
        // members are listed.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("pageSize", pageSize);
        params.add("pageNumber", pages);
        params.add("groupId",groupId);
        HttpUtils.post("intercom/getMemberList",params, handler);
    }

    /**
     * 根据群id和群成员id删除群成员
     * @param token
     * @param accountId
     * @param groupId
     * @param handler
     */
    public static void deleteGroupMember(String token, String accountId, String groupId, HttpHandler<BaseResult> handler) {
        // accountId names the member to remove from groupId.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("accountId", accountId);
        params.add("groupId",groupId);
        HttpUtils.post("intercom/removeMember",params, handler);
    }

    /**
     * 发送语音文件和对讲群组id
     * @param token
     * @param filePath
     * @param groupId
     * @param handler
     */
    public static void sendVoiceFile(String token, List<File> filePath, int groupId, HttpHandler<Object> handler) {
        // groupId arrives as an int and is converted to its decimal string; the files are handed
        // to postUploadImg together with the params.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("groupId", String.valueOf(groupId));
        HttpUtils.postUploadImg("intercom/sendVideo", params,filePath, handler);
    }

    /**
     * Posts to the same endpoint as jionGroupByCode but takes the invite code as a String;
     * String.valueOf returns a non-null String unchanged and turns a null code into the text null.
     */
    public static void joinGroupByCode(String token, String inviteCode, HttpHandler<Object> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("code", String.valueOf(inviteCode));
        HttpUtils.post("intercom/joinGroupByCode",params, handler);
    }

    /**
     * Sends a group id and an account id, rather than an invite code, to intercom/joinGroup.
     */
    public static void joinGroup(String token, String groupID, String accountId, HttpHandler<Object> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("groupId", groupID);
        params.add("accountId", accountId);
        HttpUtils.post("intercom/joinGroup",params, handler);
    }


    /**
     * Same request as joinGroupByCode but with an int code, e.g. 123456 is sent as "123456";
     * GroupListModelImpl uses this variant.
     */
    public static void jionGroupByCode(String token, int code, HttpHandler<Object> handler) {
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("code", String.valueOf(code));
        HttpUtils.post("intercom/joinGroupByCode",params, handler);
    }

    /**
     * 删除群组
     * @param token
     * @param id
     * @param handler
     */
    public static void deleteGroup(String token, int id, HttpHandler<BaseResult> handler) {
        // The int id is sent as the groupId parameter.
        HttpParams params = new HttpParams();
        params.add("token",token);
        params.add("groupId", String.valueOf(id));
        HttpUtils.post("intercom/deleteGroup",params, handler);
    }

    /**
     * Sends the username as workCode along with the password, with no token, and passes the header
     * map through the header-taking overload of HttpUtils.post; the endpoint lies outside the
     * intercom path.
     */
    public static void login(String username, String password, Map<String, String> header, HttpHandler<User> handler) {
        HttpParams params = new HttpParams();
        params.add("workCode",username);
        params.add("password", password);
        HttpUtils.post("v2/wyBase/login",params,header, handler);
    }
}
