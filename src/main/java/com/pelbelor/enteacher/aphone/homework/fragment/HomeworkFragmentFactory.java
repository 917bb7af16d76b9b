/*
 * Chooses which math fragment shows a homework item type, based on its resource_type and on the
 * catalogs passed in. createFragment picks the top-level fragment. createCatalogFragment chooses
 * between a single-catalog view and a catalog list by how many catalogs there are, and hands the
 * single case to createCatalogMoreFragment. Three of the methods return null for inputs they do
 * not handle, so callers must check the result.
 */
package com.pelbelor.enteacher.aphone.homework.fragment;

import androidx.annotation.NonNull;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.math.fragment.CatalogListMathFragment;
import com.pelbelor.enteacher.aphone.math.fragment.ContainerMathFragment;
import com.pelbelor.enteacher.aphone.math.fragment.CourseMathFragment;
import com.pelbelor.enteacher.aphone.math.fragment.MathCatalogListMoreFragment;

import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 作业选择单元型Fragment子类工厂
 */
public class HomeworkFragmentFactory {

    public static final int VIEW_TYPE_COURSE = 1;
    public static final int VIEW_TYPE_CATALOG_MORE = 8;
    public static final int VIEW_TYPE_CATALOG_LEVEL = 9;
    public static final int VIEW_TYPE_NONE = 0;
    public static final int CONTAINER_TYPE_LIST = 1;
    public static final int CONTAINER_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_LIMIT = 100;

    public BaseFragment createFragment(HomeworkItemTypeEntity itemType) {

        // 创建Fragment
        int resource_type = itemType.resource_type;
        // 0 gives a ContainerMathFragment built from sub_list and 1 gives a CourseMathFragment;
        // any other resource_type returns null.
        switch (resource_type) {
            case VIEW_TYPE_NONE:
                return ContainerMathFragment.newInstance(itemType.sub_list);
            case VIEW_TYPE_COURSE:
                return CourseMathFragment.newInstance(itemType);

            default:
                return null;
        }
    }

    public BaseFragment createCatalogFragment(HomeworkItemTypeEntity itemType, @NonNull List<CatalogByTypeMathEntity> catalogsEntities) {

        BaseFragment resultFragment = null;
        // Example: an empty list returns null, one catalog goes to createCatalogMoreFragment, and
        // three go to CatalogListMathFragment with the whole list. Passing null throws
        // NullPointerException at size().
        if (catalogsEntities.size() > 0) {
            if (catalogsEntities.size() == 1) {
                resultFragment = createCatalogMoreFragment(itemType, catalogsEntities.get(0));
            } else {
                resultFragment = CatalogListMathFragment.newInstance(itemType, catalogsEntities);
            }
        }

        return resultFragment;
    }

    public BaseFragment createCatalogMoreFragment(HomeworkItemTypeEntity itemType, CatalogByTypeMathEntity catalogsEntity) {

        int resource_type = itemType.resource_type;
        // Both branches build MathCatalogListMoreFragment with the same arguments, so every
        // resource_type gives the same fragment.
        switch (resource_type) {

            case VIEW_TYPE_COURSE:
                return MathCatalogListMoreFragment.newInstance(itemType, catalogsEntity);

            default:
                return MathCatalogListMoreFragment.newInstance(itemType, catalogsEntity);
        }
    }

    public BaseFragment createCatalogLevelFragment(HomeworkItemTypeEntity itemType, CatalogLevelBaseEntity catalogLevelBaseEntity) {


        int resource_type = itemType.resource_type;
        // No case is listed, so every resource_type returns null.
        switch (resource_type) {


            default:
                return null;
        }

    }

}
