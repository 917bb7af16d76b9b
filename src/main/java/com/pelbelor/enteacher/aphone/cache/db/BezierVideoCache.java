/*
 * Gives access to TsdBezierVideoEntity rows in the per-dbId database that TsdDbCache opens,
 * through one shared instance that is replaced when dbId changes.
 */
package com.pelbelor.enteacher.aphone.cache.db;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class BezierVideoCache extends TsdDbCache<TsdBezierVideoEntity> {

	private static BezierVideoCache instance;
	private Context context;
	private long dbId;
	
	private BezierVideoCache(Context context, long dbId) {
		super(context,TsdBezierVideoEntity.class,dbId);
	}
	
	public static BezierVideoCache getInstance(Context mContext,long dbId) {
		// The kept instance is reused only when its dbId matches the requested one.
		if(instance == null || instance.dbId != dbId){
			instance = new BezierVideoCache(mContext, dbId);
			instance.context = mContext;
			instance.dbId = dbId;
		}
		
		// Runs on every call, including reuse, so write-ahead logging on the underlying
		// SQLiteDatabase is switched off each time an instance is handed out.
		instance.getDbUtils().getDatabase().disableWriteAheadLogging();
		return instance;
	}
	
	public List<TsdBezierVideoEntity> findAllVideos(){
		try {
			// Returns the DAO's list directly; a new empty list is returned only on DbException.
			return findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return new ArrayList<TsdBezierVideoEntity>();
	}
	
}
