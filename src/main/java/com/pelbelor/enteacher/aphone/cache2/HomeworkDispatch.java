/*
 * Sends each homework cache operation to HomeworkCache or HomeworkDataCache, reading the current
 * user's homework_subject_id afresh on every call. Nothing is remembered between calls, so data
 * stored through setClassList or setExerciseBooks is read back from the same cache only while the
 * subject id stays the same. If it changes in between, the getter reads the other cache.
 */
package com.pelbelor.enteacher.aphone.cache2;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;

import java.util.List;

/**
 * 适配两个缓存：homework_subject_id 为 1 时使用 HomeworkCache，其余使用 HomeworkDataCache
 */
public class HomeworkDispatch {
    public static void clearAll(boolean isDeleteClass) {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.clearAll(isDeleteClass);
        } else {
            // HomeworkDataCache's counterpart of clearAll is clearSelectedData, which receives the
            // same isDeleteClass flag.
            HomeworkDataCache.clearSelectedData(isDeleteClass);
        }
    }

    public static void clearStandby() {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.clearStandby();
        } else {
            // clearStandby corresponds to clearBackupData in HomeworkDataCache.
            HomeworkDataCache.clearBackupData();
        }
    }

    public static List<ClassListEntity> getClassList() {
        if (App.getCurrentUser().homework_subject_id == 1) {
            return HomeworkCache.getClassList();
        } else {
            return HomeworkDataCache.getClassList();
        }
    }

    public static List<ExerciseBookEntity> getExerciseBooks() {
        if (App.getCurrentUser().homework_subject_id == 1) {
            return HomeworkCache.getExerciseBooks();
        } else {
            return HomeworkDataCache.getExerciseBooks();
        }
    }


    public static void fillSubmitParams(SubmitNewHomeParamEntity submitParamEntity) {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.fillSubmitParams(submitParamEntity);
        } else {
            // The two caches use different names here: fillSubmitParams corresponds to
            // fillSubmitItems.
            HomeworkDataCache.fillSubmitItems(submitParamEntity);
        }
    }

    public static void setClassList(List<ClassListEntity> classEntities) {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.setClassLists(classEntities);
        } else {
            HomeworkDataCache.setClassList(classEntities);
        }
    }

    public static void setExerciseBooks(List<ExerciseBookEntity> exerciseBooks) {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.setExerciseBooks(exerciseBooks);
        } else {
            HomeworkDataCache.setExerciseBooks(exerciseBooks);
        }
    }

    public static void fillClassParams(SubmitNewHomeParamEntity submitParamEntity) {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.fillClassParams(submitParamEntity);
        } else {
            // fillClassParams corresponds to fillSubmitParam, not fillSubmitItems, so take care
            // not to swap the two fill routes when editing.
            HomeworkDataCache.fillSubmitParam(submitParamEntity);
        }
    }

    public static void addClassParams(SubmitNewHomeParamEntity entity) {
        if (App.getCurrentUser().homework_subject_id == 1) {
            HomeworkCache.addClassParams(entity);
        } else {
            // For any subject id other than 1, adding class params is done by
            // fillStudentAndGroupEntities.
            HomeworkDataCache.fillStudentAndGroupEntities(entity);
        }
    }
}
