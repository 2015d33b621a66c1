package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The patrol sign-ins and records waiting to be uploaded.
 */
public class DealPatrolSubmitDao extends BaseDao<DealPatrolSubmitEntity> {

    public DealPatrolSubmitDao() {
        super(DealPatrolSubmitEntity.class);
    }

    /**
     * The waiting submissions of a plan date ("yyyy-MM-dd"), oldest first.
     */
    public ArrayList<DealPatrolSubmitEntity> queryByPlanDate(String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("planDate", planDate);
        return queryWhere(where, "submitTime", true);
    }

    /**
     * The waiting submissions of a user in a project, oldest first.
     */
    public ArrayList<DealPatrolSubmitEntity> findAllByUserId(String userId, String projectId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        return queryWhere(where, "submitTime", true);
    }

    /**
     * Sets the photos (their paths joined as SdcardBitmapUtil.getPathList joins them) of the
     * submissions of a patrol point.
     */
    public void updateImgList(String idAddPlanDate, String imgList) {
        try {
            UpdateBuilder<DealPatrolSubmitEntity, String> builder = getDao().updateBuilder();
            builder.updateColumnValue("imgPathList", new SelectArg(imgList));
            builder.where().eq("idAddPlanDate", new SelectArg(idAddPlanDate));
            builder.update();
        } catch (SQLException e) {
            LogUtils.e("updateImgList", e);
        }
    }
}
