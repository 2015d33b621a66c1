package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The check items of each check part, as downloaded.
 */
public class CheckItemDao extends BaseDao<CheckItemEntity> {

    public CheckItemDao() {
        super(CheckItemEntity.class);
    }

    /**
     * The items of the part, only those whose name holds fuzzyString when one is given.
     */
    public ArrayList<CheckItemEntity> findAll(String checkPartId, String fuzzyString, String ecId, String userId, String userName) {
        try {
            QueryBuilder<CheckItemEntity, String> builder = getDao().queryBuilder();
            Where<CheckItemEntity, String> where = builder.where();
            where.eq("checkPartId", new SelectArg(checkPartId));
            where.eq("ecId", new SelectArg(ecId));
            where.eq("userId", new SelectArg(userId));
            int clauses = 3;
            if (!TextUtil.isNull(fuzzyString)) {
                where.like("name", new SelectArg("%" + fuzzyString + "%"));
                clauses++;
            }
            where.and(clauses);
            return new ArrayList<>(builder.orderBy("id", true).query());
        } catch (SQLException e) {
            LogUtils.e("CheckItemDao.findAll", e);
            return new ArrayList<>();
        }
    }

    public void deleteAll(String userId, String projectId) {
        deleteWhere(Columns.of("userId", userId, "projectId", projectId));
    }
}
