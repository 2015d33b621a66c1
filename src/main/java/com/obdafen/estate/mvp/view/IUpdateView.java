/*
 * Update-check callbacks; the success method must return a Context to its caller.
 */
package com.obdafen.estate.mvp.view;

import android.content.Context;

import com.obdafen.commonlib.bean.vo.UpdateVo;

public interface IUpdateView {

    Context checkUpdateSuccess(UpdateVo data);

    void checkUpdateFailed(String errorMessage);
}
