/*
 * A single shared DAO for LiveVideoCacheEntity rows in the app database, looked up by video URL
 * and the current user's user_id. Deletes and saves print any DbException and drop it, so callers
 * get no failure signal. findByUrl and findAll return null in that case, so their results need a
 * null check.
 */
package com.pelbelor.enteacher.aphone.cache.db;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.AppDatabase;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;

import java.util.List;

public class LiveVideoCacheDao extends AppDatabase<LiveVideoCacheEntity> {

    private LiveVideoCacheDao() {
        super(LiveVideoCacheEntity.class);
    }

    private static LiveVideoCacheDao instance;

    public static LiveVideoCacheDao getInstance() {
        if (instance == null) {
            // The second null check inside the class lock stops two threads that both passed the
            // first check from each constructing an instance.
            synchronized (LiveVideoCacheDao.class) {
                if (instance == null) {
                    instance = new LiveVideoCacheDao();
                }
            }
        }
        return instance;
    }

    public void deleteCache(LiveVideoCacheEntity cacheEntity){
        try {
            delete(cacheEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public LiveVideoCacheEntity findByUrl(String videoUrl){
        try {
            // Filtering on the current user's user_id means the same URL cached by two users
            // yields separate rows, and a lookup finds only the caller's row.
            return findFirst(Selector.from(classT).where("videoUrl", "=", videoUrl).and("userId","=",App.getCurrentUser().user_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveCache(LiveVideoCacheEntity cacheEntity){
        try {
            // Upsert: a new entity is inserted and one already stored is updated.
            saveOrUpdate(cacheEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<LiveVideoCacheEntity> findAll(){
        List<LiveVideoCacheEntity> all = null;
        try {
            // Overrides the unfiltered inherited findAll so only the current user's rows come
            // back, ordered by time descending. Returns null on DbException.
            all = findAll(Selector.from(classT).where("userId","=",App.getCurrentUser().user_id).orderBy("time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return all;
    }
}
