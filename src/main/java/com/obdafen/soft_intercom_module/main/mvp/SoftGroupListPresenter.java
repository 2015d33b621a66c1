/*
 * Requests the group list screen hands to its presenter: fetch one page of groups, upload voice
 * files to a group, and join a group by numeric code.
 */
package com.obdafen.soft_intercom_module.main.mvp;

import com.obdafen.commonlib.base.IBasePresenter;

import java.io.File;
import java.util.List;

public interface SoftGroupListPresenter extends IBasePresenter {

    void getGroupListData(int pageSize,int page);

    void pushVoiceFile(List<File> fileList,int groupID,int position);

    void jionGroupByCode(int code);
}
