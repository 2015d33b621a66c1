package com.obdafen.estate.utils;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.util.List;

/**
 * Reads what a screen may show from the role's menu: the menu item reached by a path of class
 * names, each one among the children of the one before, hands on its children.
 */
public class ConfigUtils {

    public interface ConfigLinsenter {
        /** The menu could not be had, or holds no item at the path. */
        void onError();

        /** Every child was handed on. */
        void onComplete();

        /** One child of the item at the path, in menu order. */
        void onGetConfig(RoleModulePermissionVo.Item item);
    }

    /** Fetches the role's menu and hands the children of the item at the path to the listener. */
    public static void getConfig(String[] classNames, ConfigLinsenter listener) {
        NetWorkWrapper.getRolePermission(MainApplication.get().getProjectCode(),
                String.valueOf(MainApplication.get().getRoleCode()), MainApplication.get().getToken(),
                new HttpHandler<RoleModulePermissionVo>() {
                    @Override
                    public void onSuccess(ServerTip tip, RoleModulePermissionVo menu) {
                        List<RoleModulePermissionVo.Item> children = menu == null ? null : menu.getList();
                        for (String className : classNames) {
                            RoleModulePermissionVo.Item found = find(children, className);
                            children = found == null ? null : found.getChilds();
                        }
                        if (children == null) {
                            listener.onError();
                            return;
                        }
                        for (RoleModulePermissionVo.Item child : children) {
                            listener.onGetConfig(child);
                        }
                        listener.onComplete();
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        listener.onError();
                    }
                });
    }

    private static RoleModulePermissionVo.Item find(List<RoleModulePermissionVo.Item> items, String className) {
        if (items != null) {
            for (RoleModulePermissionVo.Item item : items) {
                if (className.equals(item.getClassName())) {
                    return item;
                }
            }
        }
        return null;
    }
}
