// Stand-in for the DAO base of the xUtils 2 lineage (com.lidroid.xutils), not served by any
// registry: one entity class stored through DbUtils in one database file, with the schema
// version and upgrade step given by the subclass.
package com.lidroid.xutils.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public abstract class DAOImpl<T> {

    protected Class<T> classT;
    protected Context mContext;
    private final DbUtils dbUtils;

    public DAOImpl(Context context, Class<T> classT, String dbName) {
        this.classT = classT;
        this.mContext = context;
        this.dbUtils = DbUtils.create(context, dbName, getVersion(), new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                onUpdate(db, oldVersion, newVersion);
            }
        });
    }

    public abstract int getVersion();

    public abstract void onUpdate(DbUtils db, int oldVersion, int newVersion);

    public void setConfigAllowTransaction(boolean allowTransaction) {
        dbUtils.configAllowTransaction(allowTransaction);
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }

    public void save(T entity) throws DbException {
        dbUtils.save(entity);
    }

    public void saveOrUpdate(T entity) throws DbException {
        dbUtils.saveOrUpdate(entity);
    }

    public void saveOrUpdateAll(List<T> entities) throws DbException {
        dbUtils.saveOrUpdateAll(entities);
    }

    public void replace(T entity) throws DbException {
        dbUtils.replace(entity);
    }

    public void delete(T entity) throws DbException {
        dbUtils.delete(entity);
    }

    public void delete(WhereBuilder where) throws DbException {
        dbUtils.delete(classT, where);
    }

    public void deleteAll() throws DbException {
        dbUtils.deleteAll(classT);
    }

    public List<T> findAll() throws DbException {
        return dbUtils.findAll(classT);
    }

    public List<T> findAll(Selector selector) throws DbException {
        return dbUtils.findAll(selector);
    }

    public T findFirst() throws DbException {
        return dbUtils.findFirst(classT);
    }

    public T findFirst(Selector selector) throws DbException {
        return dbUtils.findFirst(selector);
    }
}
