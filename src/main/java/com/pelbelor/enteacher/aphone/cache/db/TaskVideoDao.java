/*
 * A lazily created shared DAO for TaskVideoEntity rows; every query is limited to the current
 * user's user_id, and most are ordered newest recording first. Lookups exist by question guid,
 * error-task video id, task id, task_video_id and db_id. insert and findById simply forward to
 * saveVideo and findByVideoId. Read failures become null, and write failures are printed and
 * ignored, so callers must handle null results.
 */
package com.pelbelor.enteacher.aphone.cache.db;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.AppDatabase;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;

import java.util.List;

public class TaskVideoDao extends AppDatabase<TaskVideoEntity> {

    private static TaskVideoDao instance;

    private TaskVideoDao() {
        super(TaskVideoEntity.class);
    }

    public static TaskVideoDao getInstance() {
        if (instance == null) {
            instance = new TaskVideoDao();
        }
        return instance;
    }

    public void deleteVideo(TaskVideoEntity videoEntity){
        try {
            delete(videoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        
    }

    public List<TaskVideoEntity> findByQuesGuid(String guid) {
    	try {
			return findAll(Selector.from(TaskVideoEntity.class).where("ques_guid", "=", guid).and("user_id", "=", App.getCurrentUser().user_id).orderBy("recording_time",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
    	return null;
	}

	public TaskVideoEntity findByVideoId(long mVideoId) {
		try {
			// Matches on the db_id column. Limit 1 with descending recording_time keeps only the
			// newest matching row, and an empty or null list falls through to return null.
			List<TaskVideoEntity> videos = findAll(Selector.from(TaskVideoEntity.class).where("db_id", "=", mVideoId).and("user_id", "=", App.getCurrentUser().user_id).orderBy("recording_time",true).limit(1));
			if(videos != null && videos.size() > 0){
				return videos.get(0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<TaskVideoEntity> findByQuesGuidAndErrorTask(String guid, long error_task_video_id) {
		try {
			// Catches any Exception, not only DbException, and returns null without printing, so a
			// failure here leaves nothing in the log.
			return findAll(Selector.from(TaskVideoEntity.class).where("ques_guid", "=", guid)
					.and("user_id", "=", App.getCurrentUser().user_id).and("error_task_video_id", "=",error_task_video_id).orderBy("recording_time",true));
		} catch (Exception e) {
			return null;
		}
	}
    @Override
    public List<TaskVideoEntity> findAll(){
        List<TaskVideoEntity> all = null;
        try {
            // Overrides the inherited findAll to cover only the current user's rows, newest
            // recording first. Returns null on DbException.
            all = findAll(Selector.from(TaskVideoEntity.class).where("user_id","=",App.getCurrentUser().user_id).orderBy("recording_time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return all;
    }

    public TaskVideoEntity findByTaskVideoId(long videoId) {
        try {
            // Keyed on task_video_id, a different column from the db_id used by findByVideoId and
            // findById.
            return findFirst(Selector.from(classT).where("task_video_id", "=", videoId).and("user_id","=",App.getCurrentUser().user_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    public void saveVideos(List<TaskVideoEntity> datas){
        try {
			// Batch upsert; a DbException is printed and not reported to the caller.
			saveOrUpdateAll(datas);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }

    public void saveVideo(TaskVideoEntity videoEntity) {
        try {
            saveOrUpdate(videoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void insert(TaskVideoEntity videoEntity) {
        // Uses the same saveOrUpdate path as saveVideo, so an entity already stored is updated
        // rather than added again.
        saveVideo(videoEntity);
    }

    public TaskVideoEntity findById(long videoId) {
        // Looks up by db_id, not task_video_id.
        return findByVideoId(videoId);
    }

    /**
     * Returns the current user's videos of this task, newest recording first. It returns null on
     * DbException.
     */
    public List<TaskVideoEntity> queryByTaskId(long taskId) {
        try {
            return findAll(Selector.from(TaskVideoEntity.class).where("task_id", "=", taskId).and("user_id", "=", App.getCurrentUser().user_id).orderBy("recording_time", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
