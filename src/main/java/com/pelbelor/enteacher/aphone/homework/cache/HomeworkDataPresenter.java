/*
 * Presenter that forwards preview, removal and cached-list calls to a HomeworkCache built with its
 * own Context.
 */
package com.pelbelor.enteacher.aphone.homework.cache;

import android.content.Context;

import com.pelbelor.enteacher.aphone.base.RequestPresenter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.entity.HomeworkPreviewShowMathEntity;

import java.util.List;

public class HomeworkDataPresenter extends RequestPresenter {
    private Context context;
    private HomeworkCache cache;

    public HomeworkDataPresenter(Context context) {
        this.context = context;
        cache = new HomeworkCache(context);
    }

    public void clearCache() {
        // clear is static, so this resets the cache shared by all callers, not only this
        // presenter's.
        cache.clear();
    }

    public List getCachedList(int type) {
        return cache.loadCachedList(type);
    }

    /**
     *  根据缓存的题型数据构造预览列表，供适配器显示用
     */
    public List<HomeworkPreviewShowMathEntity> getPreviewList(HomeworkItemTypeEntity itemTypeEntity) {
        // Lists every cached catalog of the given type, with no three-item limit.
        return cache.buildPreviewList(itemTypeEntity);
    }

    public void fillPreviewLists(List<HomeworkPreviewShowMathEntity> homeworkPreviewShowEntities, List<HomeworkPreviewShowMathEntity> standbyDataList) {
        cache.fillPreviewLists(homeworkPreviewShowEntities, standbyDataList);
    }

    /**
     * Edits the shared cached item list in place and then stores it again.
     */
    public void removeCatalogEntity(HomeworkPreviewShowMathEntity previewMathEntity) {
        cache.removeCatalogFromItem(previewMathEntity);
    }
}
