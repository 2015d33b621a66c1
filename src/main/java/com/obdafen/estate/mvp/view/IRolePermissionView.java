/*
 * Receives a role's module permissions as RoleModulePermissionVo on success, or an error message
 * on failure.
 */
package com.obdafen.estate.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;

public interface IRolePermissionView extends IBaseView {
    void getRolePermissionSuccess(RoleModulePermissionVo data);

    void getRolePermissionFailed(String errorMessage);
}
