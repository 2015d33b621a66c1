package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The housekeeper's DAOs: an entity's table and the ways its rows are written and read. A
 * database error is logged and reads as nothing found (an empty list or null).
 */
public abstract class BaseDao<T> {
    protected final Class<T> mClazz;

    protected BaseDao(Class<T> clazz) {
        mClazz = clazz;
    }

    protected Dao<T, String> getDao() throws SQLException {
        return DatabaseHelper.getInstance().getTableDao(mClazz);
    }

    /**
     * Writes the row, replacing the one with the same key.
     */
    public void insertOrUpdate(T entity) {
        if (entity == null) {
            return;
        }
        try {
            getDao().createOrUpdate(entity);
        } catch (SQLException e) {
            LogUtils.e("insertOrUpdate " + mClazz.getSimpleName(), e);
        }
    }

    /**
     * Writes the rows in one transaction.
     */
    public void insertOrUpdateList(final List<? extends T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            final Dao<T, String> dao = getDao();
            dao.callBatchTasks(() -> {
                for (T entity : entities) {
                    dao.createOrUpdate(entity);
                }
                return null;
            });
        } catch (Exception e) {
            LogUtils.e("insertOrUpdateList " + mClazz.getSimpleName(), e);
        }
    }

    public void delete(T entity) {
        if (entity == null) {
            return;
        }
        try {
            getDao().delete(entity);
        } catch (SQLException e) {
            LogUtils.e("delete " + mClazz.getSimpleName(), e);
        }
    }

    public void deleteAll() {
        try {
            getDao().deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtils.e("deleteAll " + mClazz.getSimpleName(), e);
        }
    }

    /**
     * Deletes the rows whose columns hold the given values; a null value is left out of the match.
     */
    protected void deleteWhere(Map<String, Object> values) {
        try {
            DeleteBuilder<T, String> builder = getDao().deleteBuilder();
            if (matches(builder.where(), values)) {
                builder.delete();
            }
        } catch (SQLException e) {
            LogUtils.e("deleteWhere " + mClazz.getSimpleName(), e);
        }
    }

    public ArrayList<T> queryAll() {
        try {
            return new ArrayList<>(getDao().queryForAll());
        } catch (SQLException e) {
            LogUtils.e("queryAll " + mClazz.getSimpleName(), e);
            return new ArrayList<>();
        }
    }

    /**
     * The row with this key, or null.
     */
    public T queryByID(String id) {
        if (id == null) {
            return null;
        }
        try {
            return getDao().queryForId(id);
        } catch (SQLException e) {
            LogUtils.e("queryByID " + mClazz.getSimpleName(), e);
            return null;
        }
    }

    /**
     * The rows whose columns hold the given values (in the order given, e.g. by a LinkedHashMap);
     * a null value is left out of the match.
     */
    protected ArrayList<T> queryWhere(Map<String, Object> values) {
        return queryWhere(values, null, true);
    }

    protected ArrayList<T> queryWhere(Map<String, Object> values, String orderBy, boolean ascending) {
        try {
            QueryBuilder<T, String> builder = getDao().queryBuilder();
            if (!matches(builder.where(), values)) {
                builder.reset();
            }
            if (orderBy != null) {
                builder.orderBy(orderBy, ascending);
            }
            return new ArrayList<>(builder.query());
        } catch (SQLException e) {
            LogUtils.e("queryWhere " + mClazz.getSimpleName(), e);
            return new ArrayList<>();
        }
    }

    /**
     * The first row matching the values, or null.
     */
    protected T queryFirstWhere(Map<String, Object> values) {
        ArrayList<T> rows = queryWhere(values);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Puts "column = ?" for each non-null value into the where clause, joined by AND; false when
     * there is none.
     */
    private boolean matches(Where<T, String> where, Map<String, Object> values) throws SQLException {
        int count = 0;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            where.eq(entry.getKey(), new com.j256.ormlite.stmt.SelectArg(entry.getValue()));
            count++;
        }
        if (count > 1) {
            where.and(count);
        }
        return count > 0;
    }
}
