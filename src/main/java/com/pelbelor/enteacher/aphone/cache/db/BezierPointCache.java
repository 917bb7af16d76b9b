/*
 * Stores and reads TsdBezierPointEntity rows for one dbId, filtered by a timePoint window and
 * written in bulk. getInstance keeps one shared instance and replaces it when a different dbId is
 * requested, so each dbId gets its own database through TsdDbCache. The collection finders copy
 * results into a fresh Vector or ArrayList and return an empty one on DbException, so they never
 * return null. findFirstBefore instead passes DbException on to the caller.
 */
package com.pelbelor.enteacher.aphone.cache.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierPointEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BezierPointCache extends TsdDbCache<TsdBezierPointEntity> {

	private static BezierPointCache instance;
	/**
	 * Set only by getInstance, not by the constructor, and compared there to decide whether the
	 * shared instance can be reused.
	 */
	private long dbId;
	
	private BezierPointCache(Context context, long dbId) {
		super(context,TsdBezierPointEntity.class,dbId);
	}
	
	/**
	 * A new instance is built when none exists or when the stored dbId differs from dbId. The cached
	 * instance is reused only while its dbId matches.
	 */
	public static BezierPointCache getInstance(Context mContext,long dbId) {
		if(instance == null ||instance.dbId != dbId){
			instance = new BezierPointCache(mContext, dbId);
			instance.mContext = mContext;
			// The constructor does not store dbId, so it must be assigned here. Otherwise it stays
			// 0, and the next call with a nonzero dbId would rebuild the instance.
			instance.dbId = dbId;
		}
		return instance;
	}
	
	public Vector<TsdBezierPointEntity> findByTimeRange(long startTime,long endTime){
		List<TsdBezierPointEntity> pointlist = null;
		try {
			// Inclusive window on timePoint, keeping only rows with doAction true, in ascending
			// timePoint order (orderBy's second argument is the descending flag). With start 100
			// and end 200, the points stamped 100 through 200 come back in time order.
			pointlist = findAll(Selector.from(TsdBezierPointEntity.class).where("timePoint", ">=", startTime)
					.and("timePoint", "<=", endTime).and("doAction", "=", true).orderBy("timePoint",false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(pointlist != null){
			Vector<TsdBezierPointEntity> pointVector = new Vector<TsdBezierPointEntity>();
			pointVector.addAll(pointlist);
			return pointVector;
		}
		return new Vector<TsdBezierPointEntity>();
	}
	
	public List<TsdBezierPointEntity> findAllPoints(){
		List<TsdBezierPointEntity> pointlist = null;
		try {
			pointlist = findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(pointlist != null){
			ArrayList<TsdBezierPointEntity> pointArray = new ArrayList<TsdBezierPointEntity>();
			pointArray.addAll(pointlist);
			return pointArray;
		}
		return new ArrayList<TsdBezierPointEntity>();
	}
	
	public Vector<TsdBezierPointEntity> findByTimeRangeLimit(long startTime,long endTime,int limit){
		List<TsdBezierPointEntity> pointlist = null;
		try {
			// Unlike findByTimeRange, this ignores doAction. With limit 50, at most the 50
			// earliest points in the window are returned.
			pointlist = findAll(Selector.from(TsdBezierPointEntity.class).where("timePoint", ">=", startTime)
					.and("timePoint", "<=", endTime).limit(limit).orderBy("timePoint",false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(pointlist != null){
			Vector<TsdBezierPointEntity> pointVector = new Vector<TsdBezierPointEntity>();
			pointVector.addAll(pointlist);
			return pointVector;
		}
		return new Vector<TsdBezierPointEntity>();
	}

	public Vector<TsdBezierPointEntity> findClearScreenPoints(long startTime, long endTime){
		List<TsdBezierPointEntity> pointList = null;
		try {
			// Same window and doAction filter as findByTimeRange, narrowed further to rows with
			// clearScreen set.
			pointList = findAll(Selector.from(TsdBezierPointEntity.class)
					.where("timePoint", ">=", startTime).and("timePoint", "<=", endTime)
					.and("doAction", "=", true)
					.and("clearScreen", "=", true)
					.orderBy("timePoint",false));
		} catch (DbException e){
			e.printStackTrace();
		}
		if (pointList != null){
			Vector<TsdBezierPointEntity> points = new Vector<>();
			points.addAll(pointList);
			return points;
		}
		return new Vector<>();
	}

	public Vector<TsdBezierPointEntity> findNoActionPoints(long startTime,long endTime, int limit){
		List<TsdBezierPointEntity> pointlist = null;
		try {
			// The opposite action filter to findByTimeRange: only doAction false rows, earliest
			// first, capped at limit.
			pointlist = findAll(Selector.from(TsdBezierPointEntity.class).where("timePoint", ">=", startTime)
					.and("timePoint", "<=", endTime).and("doAction", "=", false).limit(limit).orderBy("timePoint",false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(pointlist != null){
			Vector<TsdBezierPointEntity> pointVector = new Vector<TsdBezierPointEntity>();
			pointVector.addAll(pointlist);
			return pointVector;
		}
		return new Vector<TsdBezierPointEntity>();
	}
	
	public TsdBezierPointEntity findFirstBefore(long startTime) throws DbException {
		// Descending order makes findFirst pick the latest point at or before startTime whose pTag
		// equals the string "0".
		return findFirst(Selector.from(TsdBezierPointEntity.class).where("timePoint", "<=", startTime)
				.and("pTag", "=", "0").orderBy("timePoint", true));
	}
	
	/**
	 * 保存所有轨迹点
	 * @throws DbException 
	 */
	public void saveAllPoints(Vector<TsdBezierPointEntity> pointVector) throws DbException{
		// Turns on the DAO's transaction setting before the bulk write.
		setConfigAllowTransaction(true);
		List<TsdBezierPointEntity> newList = new ArrayList<TsdBezierPointEntity>();
		// Copies the vector, so changes made to pointVector afterwards do not alter the list being
		// written.
		newList.addAll(pointVector);
		saveOrUpdateAll(newList);
	}
	
}
