/*
 * Chooses the fragment for a homework item from its resource_type, and for catalog items also from
 * catalog_show_type. createFragmentByResourceType picks the top-level screen for an item.
 * createFragment picks by how many catalog entries there are: one entry goes to
 * createDetailFragment and several go to a list. isPhotoCatalog is checked first in createFragment
 * and createCatalogFragment, so photo-style catalogs always open the photo list. The class keeps
 * no state, and any type without a matching case gives null.
 */
package com.pelbelor.enteacher.aphone.utils.homework;

import androidx.annotation.NonNull;

import com.pelbelor.enteacher.aphone.adapter.homework.CourseCatalogFragment;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.fragment.abctime.AbcBookListFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.CatalogListFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.CatalogPhotoDetailFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.CatalogPhotoListFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.CommonLetterFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.CommonWordFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.ContainerFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.DubbingCourseNewFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.ExerciseBookFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.InnerCourseHomeworkFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.NorisukeVarietyFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.ReadBookFragment;
import com.pelbelor.enteacher.aphone.fragment.homework.ReciteBookFragment;

import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * Description:配置页面工厂
 */
public class HomeworkFragmentFactory {
    /**
     * These values are compared with itemTypeEntity.resource_type in the switches below. A type
     * with no case there, such as 8, 9, 11 or 100, makes both switch methods return null.
     */
    public static final int RESOURCE_TYPE_CONTAINER = 0; //容器
    public static final int RESOURCE_TYPE_CATALOG = 1; //目录
    public static final int RESOURCE_TYPE_TWO = 2; //自然拼读
    public static final int RESOURCE_TYPE_THREE = 3; //词句听写
    public static final int RESOURCE_TYPE_PHOTO = 4;
    public static final int RESOURCE_TYPE_DUBBING = 5; //配音
    public static final int RESOURCE_TYPE_READ = 6; //朗读
    public static final int RESOURCE_TYPE_RECITE = 7; //背诵
    public static final int RESOURCE_TYPE_EIGHT = 8;
    public static final int RESOURCE_TYPE_NINE = 9;
    public static final int RESOURCE_TYPE_ABC_BOOK = 10; // abc时光轴


    /**
     * This value falls outside the small 0–11 range, but it shares the catalog branch in
     * createFragmentByResourceType and maps to CommonLetterFragment in createDetailFragment.
     */
    public static final int RESOURCE_TYPE_EXERCISE = 1000; //巧考

    public static final int RESOURCE_TYPE_ELEVEN = 11;

    public static final int RESOURCE_TYPE_LETTER = 100;
    /**
     * These are the values of catalog_show_type. Only SHOW_TYPE_CATALOG is tested, and only by
     * isPhotoCatalog, together with RESOURCE_TYPE_CATALOG.
     */
    public static final int SHOW_TYPE_DEFAULT = 1; //默认目录样式
    public static final int SHOW_TYPE_CATALOG = 2; //图文样式

    public HomeworkFragmentFactory() {

    }

    /**
     * 创建练习子页面
     *
     * @param itemTypeEntity 练习项
     * @param catalogEntity  练习内容子项
     */
    public BaseFragment createFragment(HomeworkItemTypeEntity itemTypeEntity,
                                       @NonNull List<CourseByTypeEntity> catalogEntity) {
        // A photo-style catalog gets the whole list with taskId 0, even if it holds one entry or
        // none, so it never reaches createDetailFragment from here.
        if (isPhotoCatalog(itemTypeEntity)) {
            return CatalogPhotoListFragment.newInstance(0, itemTypeEntity, catalogEntity);
        }

        // An empty list returns null, so callers must handle that. A list of size 1 opens the
        // detail page for its only entry; a list of size 3 opens CatalogListFragment.
        if (catalogEntity.size() > 0) {
            if (catalogEntity.size() == 1) {
                return createDetailFragment(itemTypeEntity, catalogEntity.get(0));
            } else {
                return CatalogListFragment.newInstance(itemTypeEntity, catalogEntity);
            }
        }
        return null;

    }

    /**
     * 创建目录页面
     *
     * @param taskId         作业Id
     */
    public BaseFragment createCatalogFragment(int taskId, HomeworkItemTypeEntity itemTypeEntity) {

        // This uses the same photo check as createFragment, but passes a null list, so the photo
        // list fragment gets only taskId to work from.
        if (isPhotoCatalog(itemTypeEntity)) {
            return CatalogPhotoListFragment.newInstance(taskId, itemTypeEntity, null);
        }

        return CourseCatalogFragment.newInstance(taskId, itemTypeEntity);
    }


    /**
     * 根据练习types 创建目录页面
     */
    public BaseFragment createFragmentByResourceType(HomeworkItemTypeEntity itemTypeEntity) {
        BaseFragment f = null;
        // Types 1000, 1, 2 and 3 share one branch. The cases that return directly and the ones
        // that break both end in a single fragment or null.
        switch (itemTypeEntity.resource_type) {
            case RESOURCE_TYPE_EXERCISE: //巧考
            case RESOURCE_TYPE_CATALOG: //目录
            case RESOURCE_TYPE_TWO: //自然拼读
            case RESOURCE_TYPE_THREE: //词句听写
                // When exercise_relation is 1, the exercise book is used for any of these four
                // types. Otherwise createCatalogFragment(0, ...) is called; for type 1 with show
                // type 2 it still yields the photo list.
                if (itemTypeEntity.exercise_relation == 1) { //课内巧考
                    f = ExerciseBookFragment.newInstance(itemTypeEntity);
                } else {
                    f = createCatalogFragment(0, itemTypeEntity);
                }
                break;
            case RESOURCE_TYPE_PHOTO:
                return CatalogPhotoListFragment.newInstance(0, itemTypeEntity, null);
            case RESOURCE_TYPE_CONTAINER:
                return ContainerFragment.newInstance(itemTypeEntity.sub_list);
            case RESOURCE_TYPE_DUBBING://配音
                return DubbingCourseNewFragment.newInstance(itemTypeEntity);
            case RESOURCE_TYPE_READ:
                return ReadBookFragment.newInstance(itemTypeEntity);
            case RESOURCE_TYPE_RECITE:
                return ReciteBookFragment.newInstance(itemTypeEntity);
            case RESOURCE_TYPE_ABC_BOOK:
                f = AbcBookListFragment.newInstance(itemTypeEntity);
                break;
        }
        // If resource_type matched no case, f is still null here.
        return f;
    }


    public boolean isPhotoCatalog(HomeworkItemTypeEntity itemTypeEntity) {
        // For example, resource_type 1 with show type 2 gives true, while type 4 gives false even
        // though it also opens the photo fragments.
        return itemTypeEntity.resource_type == RESOURCE_TYPE_CATALOG &&
                itemTypeEntity.catalog_show_type == SHOW_TYPE_CATALOG;
    }

    /**
     * 创建详情页 最小单位
     */
    public BaseFragment createDetailFragment(HomeworkItemTypeEntity itemTypeEntity, CourseByTypeEntity byTypeEntity) {
        BaseFragment f = null;
        // This is reached from createFragment only when exactly one catalog entry exists, and that
        // entry is passed as byTypeEntity.
        switch (itemTypeEntity.resource_type) {
            case RESOURCE_TYPE_TWO: //自然拼读
                f = NorisukeVarietyFragment.newInstance(itemTypeEntity, byTypeEntity);
                break;
            case RESOURCE_TYPE_THREE: //词句听写
                f = CommonWordFragment.newInstance(itemTypeEntity, byTypeEntity);
                break;
            case RESOURCE_TYPE_CATALOG: //目录页
                // Type 1 splits here by show type: show type 2 gives the photo detail, and any
                // other value gives the in-course homework page.
                f = isPhotoCatalog(itemTypeEntity) ?
                        CatalogPhotoDetailFragment.newInstance(itemTypeEntity, byTypeEntity) :
                        InnerCourseHomeworkFragment.newInstance(itemTypeEntity, byTypeEntity);
                break;
            case RESOURCE_TYPE_EXERCISE:
                f = CommonLetterFragment.newInstance(itemTypeEntity, byTypeEntity);
                break;
            // Type 4 always gets the photo detail, with no show-type check.
            case RESOURCE_TYPE_PHOTO:
                f = CatalogPhotoDetailFragment.newInstance(itemTypeEntity, byTypeEntity);
                break;
        }
        // Types 0, 5, 6, 7 and 10 have no detail case here, so they return null.
        return f;
    }
}
