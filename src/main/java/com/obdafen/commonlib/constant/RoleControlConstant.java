/*
 * Maps numeric work order codes to display labels and decides whether a given origin and type pair
 * allows task dispatch. The two label arrays are filled from string resources when the class
 * loads. The switch methods look up a label on each call and return a default label for unknown
 * codes. addTransferLineData and getLineName hold their line names as literal Chinese text.
 */
package com.obdafen.commonlib.constant;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.UIUtils;

import java.util.ArrayList;

public class RoleControlConstant {
    public static final int ORIGIN = 2;

    /**
     * Built at class load through UIUtils.getString, so string resources must be reachable the
     * first time this class is used; element 0 is an empty string, which puts the five labels at
     * indexes 1 to 5.
     */
    public static final String[] ABNORMAL_TYPE ={"",UIUtils.getString(R.string.common_af),UIUtils.getString(R.string.common_gc),UIUtils.getString(R.string.common_hj),UIUtils.getString(R.string.common_kf)
            ,UIUtils.getString(R.string.common_yz)};

    /**
     * Unlike ABNORMAL_TYPE, this array has no empty first slot, so its four labels start at index
     * 0.
     */
    public static final String[] UNUSUAL_TYPE = {UIUtils.getString(R.string.common_mcu_post_audit),UIUtils.getString(R.string.common_mcu_customer_service) ,UIUtils.getString(R.string.common_mcu_equip_abnormal) ,UIUtils.getString(R.string.common_other)};


    /**
     * Clears the caller's list and refills it in place, then returns the same reference, so any
     * earlier content is lost; passing null throws NullPointerException.
     */
    public static ArrayList<String> addTransferLineData(ArrayList<String> elementData) {
        elementData.clear();
        elementData.add("安防条线");
        elementData.add("工程条线");
        elementData.add("客服条线");
        elementData.add("环境条线");
        return elementData;
    }

    /**
     * 原工单来源
     */
    public static String getEventOrigin(int id){
        // Codes 1 to 6 and 21 to 25 have labels; any other value, such as 0 or 7, gets the
        // common_origin_wz text. Code 2 returns the app's own name and has the same value as
        // ORIGIN above.
        switch (id){
            case 1:
                return UIUtils.getString( R.string.common_dangjia );
            case 2:
                return UIUtils.getString( R.string.app_name );
            case 3:
                return UIUtils.getString( R.string.common_un_app);
            case 4:
                return UIUtils.getString( R.string.common_xungeng_app );
            case 5:
                return UIUtils.getString( R.string.common_x_start_app );
            case 6:
                return UIUtils.getString( R.string.common_xiongan );

            case 21:
                return UIUtils.getString( R.string.common_origin_plsh );
            case 22:
                return UIUtils.getString( R.string.common_origin_plfw );
            case 23:
                return UIUtils.getString( R.string.common_origin_hwt );
            case 24:
                return UIUtils.getString( R.string.common_origin_hwt_app );
            case 25:
                return UIUtils.getString( R.string.common_origin_hnswt );

            default:
                return UIUtils.getString( R.string.common_origin_wz );
        }
    }

    /**
     *
     * 开放工单池工单来源
     *
     * @param type 工单类型
     * @return 类型名称
     */
    public static  String getEventType(int type){

        // Codes 1 and 11 have no case, so, like any unknown type, getEventType(11) returns the
        // common_origin_wz text.
        switch (type){
            case 2:
                return UIUtils.getString( R.string.common_incident_cloud_talk );
            case 3:
                return UIUtils.getString( R.string.common_incident_mcu );
            case 4:
                return UIUtils.getString( R.string.common_surrounding );
            case 5:
                return UIUtils.getString( R.string.common_video_inspect );
            case 6:
                return UIUtils.getString( R.string.common_door_report );
            case 7:
                return UIUtils.getString( R.string.common_equip_device );
            case 8:
                return UIUtils.getString( R.string.common_incident_artificial );
            case 9:
                return UIUtils.getString( R.string.common_in_door_report );
            case 10:
                return UIUtils.getString( R.string.common_public_report );
            case 12:
                return UIUtils.getString( R.string.common_face_contorl );
            case 13:
                return UIUtils.getString( R.string.common_ai_waring );
            case 14:
                return UIUtils.getString( R.string.common_quality_inspection );
            case 15:
                return UIUtils.getString( R.string.common_complaint );
            case 16:
                return UIUtils.getString( R.string.common_report );
            case 17:
                return UIUtils.getString( R.string.common_suggestions );
            case 18:
                return UIUtils.getString( R.string.common_fire_waring );

            default:
                return UIUtils.getString( R.string.common_origin_wz );
        }



    }
    /**
     * 开放工单对应显示的条线名称
     */
    public static String getLineName(final int lineId) {

        // The id order differs from addTransferLineData: here 3 is 环境条线 and 4 is 客服条线, while the
        // list puts 客服 before 环境; any id below 1 or above 5 returns 其它事件.
        switch (lineId){
            case 1:
                return "安防条线";
            case 2:
                return "工程条线";
            case 3:
                return "环境条线";
            case 4:
                return "客服条线";
            case 5:
                return "重大事件";
                default:
                    return "其它事件";
        }
    }


    /**
     * 判断是否具有任务分发权限
     */
    public static boolean allotTaskEnable(int origin, int type){
          // Only four exact origin and type pairs return true: (1,15), (2,18), (3,23) and (4,26).
          // For example, origin 2 with type 15 returns false.
          if (origin == 1 && type == 15){
              return true;
          }
          if (origin == 2 && type == 18){
              return true;
          }
          if (origin == 4 && type == 26){
              return true;
          }
          if (origin == 3 && type == 23){
              return true;
          }
        return false;
    }

}
