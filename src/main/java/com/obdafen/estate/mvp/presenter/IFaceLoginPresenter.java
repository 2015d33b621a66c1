/*
 * Presenter contract for face login, capture and update, all sending files; login adds a token, a
 * flag and a string map.
 */
package com.obdafen.estate.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**   
 * @Description: 人脸登录
 */
public interface IFaceLoginPresenter extends IBasePresenter {

    void getFaceLogin(String token,List<File> files,String flag,HashMap<String,String> params);

    void getFaceCapture(List<File> files);

    void updateFace(List<File> files);
}
