/*
 * Holds string keys: four top-level key names, and five intent-extra names in IntentKey for root
 * nodes, child nodes, cameras and parent nodes. The private constructor prevents instances.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

public final class Constants {
    public static String ADDRESS_NET = "address_net";
    public static String USER_NAME = "user_name";
    public static String PASSWORD = "password";
    public static String APP_DATA = "app_data";

    public interface IntentKey {
        String GET_ROOT_NODE = "getRootNode";
        String GET_SUB_NODE = "getChildNode";
        String CAMERA = "Camera";
        String PARENT_ID = "parentId";
        String PARENT_NODE_TYPE = "parentNodeType";
    }
    private Constants() {}
}
