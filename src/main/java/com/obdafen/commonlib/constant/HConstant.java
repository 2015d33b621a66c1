/*
 * Holds shared intent extra keys, broadcast actions and limits as interface fields. Java makes
 * such fields public, static and final, so any class can read them or implement the interface to
 * use them unqualified.
 */
package com.obdafen.commonlib.constant;

public interface HConstant {
    String ID = "id";
    //主页Tab
    String CUR_TAB = "curTab";
    //人脸图片地址
    String FACEURL = "faceUrl";
    //推送Action
    String playAction = "com.soft.intercom.play";
    /**
     * listAction and playAction share the com.soft.intercom prefix and differ only at the end; an
     * intent filter matches the full string, so each action needs its own entry.
     */
    String listAction = "com.soft.intercom.list";

    int pageSize = 10;

    /**
     * English input allows 100 characters and Chinese input allows 50, so the Chinese limit is
     * half the English one.
     */
    int ENGLISH_INPUT_LIMIT = 100;
    int CHINESE_INPUT_LIMIT = 50;

    //派单
    String GroupName = "groupName";
    String GroupId = "groupId";
    String GroupCode = "groupCode";
    String TYPE = "type";

    int MaxImgLength = 8;
    //卡片上面小按钮控制
    String IS_ASSIGN_ICON_VISIBLE = "isAssignIconVisible";
    String IS_MAJOR_DEAL = "isMajorDeal";

    String CONTENT = "content";
    String STATE = "state";
    String EVENT_ID = "eventId";
    String SOFTPLAYSTATUS = "softPlayStatus";
    //    坐标位置
    String ADDRESS = "address";
    //来源
    String ORIGIN = "origin";
    //时间
    String TIME = "time";
    String JUDGE = "judge";
    //对讲播放
    String SOFTISPLAY = "softPlay";
    //对讲声音
    String SOFTVOICE = "softVoice";
    //用户异常原因
    String userInfoStatusText = "userInfoStatusInfo";
    //用户是否为自助开户
    String IS_COMPUTER = "isComputer";
    //工作日
    String GET_WORK_DAY = "getWorkDay";
    //下班时间
    String GET_OFF_TIME = "getOfWork";
    //上班时间
    String WORK_TIME = "work";
    //跳转通用标识码
    int JUMPCODEOne = 1;
    int JUMPCODETwo = 2;

    String JUMPDATA = "data1";
    String JUMPDATATwo = "data2";
    //工单来源
    String ROUTEFLAG="routeFlag";
}
