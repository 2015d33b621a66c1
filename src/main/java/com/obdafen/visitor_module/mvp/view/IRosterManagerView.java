/*
 * Callback contract for roster screens: looking up a number by name, paging rosters by type,
 * inserting and deleting each get a success method and a failure method that receives an error
 * message.
 */
package com.obdafen.visitor_module.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.vo.NumVo;
import com.obdafen.visitor_module.bean.RosterList;

public interface IRosterManagerView extends IBaseView {


    void getNumByNameSuccess(NumVo numVo);

    void getNumByNameFailed(String errorMessage);

    void getRosterByTypeSuccess(RosterList rosterList);

    void getRosterByTypeFailed(String errorMessage);

    void insertRosterSuccess();

    void insertRosterFailed(String errorMessage);

    void deleteRosterSuccess();

    void deleteRosterFailed(String errorMessage);
}
