/*
 * Base DAO that opens a separate database for each dbId under the storage root, at
 * zhlenteacher/tsd/db/ followed by the dbId. It is fixed at schema version 1 and has no upgrade
 * steps.
 */
package com.pelbelor.enteacher.aphone.cache.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.DAOImpl;

import zhl.common.utils.DensityUtils;

public class TsdDbCache<T> extends DAOImpl<T>{
	
	public TsdDbCache(Context context, Class<T> classT,long dbId){
		super(context,classT, DensityUtils.getStorageRoot() + "/zhlenteacher/tsd/db/" +  dbId);
	}
    

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public void onUpdate(DbUtils db, int oldVersion, int newVersion) {
		
	}
}
