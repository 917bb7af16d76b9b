/*
 * Wraps a HomeworkDataCache created from the given context and passes each call straight to it, so
 * all preview state lives in that one cache.
 */
package com.pelbelor.enteacher.aphone.cache2;

import android.content.Context;

import com.pelbelor.enteacher.aphone.base.RequestPresenter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkPreviewShowEntity;

import java.util.List;

/**
 * 预览列表管理中心
 */
public class HomeworkPreviewPresenter extends RequestPresenter{

    private Context context;
    private HomeworkDataCache dataManager;

    public HomeworkPreviewPresenter(Context context) {
        this.context = context;
        dataManager = new HomeworkDataCache(context);
    }

    public void clearHomeworkCache() {
        // Resets the shared cache, which affects every later call on this presenter.
        dataManager.reset();
    }

    /**
     * 根据不同的type生出不同的实体类
     *
     * @param type
     * @return
     */
    public List getItemsByType(int type) {
        return dataManager.loadCachedList(type);
    }

    /**
     * 获取作业单元集合
     */
    public List<HomeworkPreviewShowEntity> getPreviewItems(HomeworkItemTypeEntity typeEntity) {

       // Returns the cache's buildPreviewList result for the given type entity unchanged.
       return dataManager.buildPreviewList(typeEntity);
    }

    /**
     * 合并备课待处理列表
     *
     * @param targetList
     */
    public void mergeStandbyData(List<HomeworkPreviewShowEntity> targetList, List<HomeworkPreviewShowEntity> sourceList) {

       // Passes both lists to collectPreviewItems; which list is modified is decided by the cache.
       dataManager.collectPreviewItems(targetList, sourceList);
    }

    /**
     * 删除待处理列表数据
     *
     * @param previewShowEntity
     */
    public void addPreviewEntity(HomeworkPreviewShowEntity previewShowEntity) {

        // Passes the entity to the cache's removePreviewItem.
        dataManager.removePreviewItem(previewShowEntity);
    }
}
