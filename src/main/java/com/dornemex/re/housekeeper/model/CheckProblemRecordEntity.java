/*
 * Holds one house-inspection problem record as an ORMLite row, with plain setters for its text
 * fields. It also keeps two in-memory image lists; whichever of them was last assigned with items
 * is turned into the stored urlList string. getImgUrlList chooses between the two lists and
 * prefers the hand list when it has items.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.ArrayList;

/**
 * <p>验房问题记录表</p>
 */
public class CheckProblemRecordEntity extends BaseEntity {
    private static final long serialVersionUID = -5751570303581995865L;

    @DatabaseField
    public String id = "";
    /**
     * _id, not id, is the ORMLite primary key; id is stored as an ordinary column.
     */
    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public long _index;
    @DatabaseField
    public String createTime = "";
    @DatabaseField
    public String employeeName = "";
    @DatabaseField
    public String description = "";//描述
    @DatabaseField
    public String state = "";
    @DatabaseField
    public String returnReason = "";//驳回原因
    @DatabaseField
    public String number = "";
    @DatabaseField
    public String childStatus = "";
    @DatabaseField
    public String checkProblemId = "";  //验房问题列表id

    /**
     * Neither image list is a DatabaseField, so a record reloaded from the database carries images
     * only through its string columns such as urlList.
     */
    private ArrayList<CheckImgUrlEntity> imgUrlList = new ArrayList<>();//只记录原始


    private ArrayList<CheckImgUrlEntity> handUrlList = new ArrayList<>();//只滤除删除情况下

    @DatabaseField
    public String imgDataList = "";

    @DatabaseField
    public String imgPathList = "";

    @DatabaseField
    public String urlList = "";

    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";

    @DatabaseField
    public String projectId = "";

    @DatabaseField
    public String checkBatchID = "";//验房批次的ID

    @DatabaseField
    public String checkBuildingId = "";//验房的楼栋ID
    @DatabaseField
    public String buildingId = "";
    @DatabaseField
    public String roomId = "";

    @DatabaseField
    public String type = "";
    @DatabaseField
    public String remade = "";


    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
    }

    /**
     * A null or empty list is still stored in handUrlList but leaves urlList as it was. A
     * non-empty list overwrites urlList even if it was last built from imgUrlList, so whichever
     * setter runs last with items decides urlList.
     */
    public void setHandUrlList(ArrayList<CheckImgUrlEntity> handUrlList) {
        this.handUrlList = handUrlList;
        if (handUrlList != null && handUrlList.size() != 0) {
            urlList = SdcardBitmapUtil.toUrlList(handUrlList);
        }
    }

    public void setImgUrlList(ArrayList<CheckImgUrlEntity> imgUrlList) {
        this.imgUrlList = imgUrlList;
        if (imgUrlList != null && imgUrlList.size() != 0) {
            urlList = SdcardBitmapUtil.toUrlList(imgUrlList);
        }
    }

    /**
     * Example: with 3 items in imgUrlList and 2 in handUrlList this returns the 2; after
     * handUrlList is set to an empty list it returns the 3 again. The field itself is returned, so
     * caller changes affect this record. It returns null if imgUrlList was set to null and
     * handUrlList is empty.
     */
    public ArrayList<CheckImgUrlEntity> getImgUrlList() {
        if (handUrlList != null && handUrlList.size() > 0) {
            return handUrlList;
        }
        return imgUrlList;
    }


}
