/*
 * Holds the in-progress homework selection in static maps and lists shared by every instance: item
 * data and item types keyed by item_type_id, a parallel standby set, catalog data, class lists,
 * grade and exercise books. Callers fill it through putItemData and the setters. They then read it
 * back to build bottom-bar summaries and preview lists, or to fill a SubmitNewHomeParamEntity with
 * item and class parameters. Readers take keys from itemDataMap and look them up in itemTypeMap,
 * so the two maps must hold the same keys. Only resource_type 1 data, a List of
 * CatalogLevelBaseEntity, becomes submit, bar or preview entries.
 */
package com.pelbelor.enteacher.aphone.homework.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.pelbelor.enteacher.aphone.event.ItemRemovedEvent;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkBottomBarEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.math.entity.HomeworkPreviewShowMathEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

/**
 * 作用描述   作业发布缓存
 */
public class HomeworkCache {
    /**
     * Selected data per item_type_id; for resource_type 1 the value is a List of
     * CatalogLevelBaseEntity, which readers cast to without checking.
     */
    private static HashMap<Integer, Object> itemDataMap = new HashMap<>();
    /**
     * Type entity for each key of itemDataMap; putItemData, removeItem and clearAll keep both maps
     * in step.
     */
    private static HashMap<Integer, HomeworkItemTypeEntity> itemTypeMap = new HashMap<>();

    //年级
    private static Integer gradeId = -1;
    //班级列表数据
    private static List<ClassListEntity> classList;
    //按目录ID缓存的数据
    private static HashMap<Long, Object> catalogDataMap = new HashMap<>();
    //教材列表
    private static List<ExerciseBookEntity> exerciseBooks;
    //根据type放入题型信息
    private static HashMap<Integer, HomeworkItemTypeEntity> itemTypeByIdMap = new HashMap<>();
    //备用数据列表
    private static HashMap<Integer, Object> standbyDataMap = new HashMap<>();
    //备用类型列表
    private static HashMap<Integer, Object> standbyTypeMap = new HashMap<>();
    /**
     * Used only by loadCachedList to read preferences; all other state is static.
     */
    private Context context;

    public HomeworkCache(Context context) {
        this.context = context;
    }


    /**
     * 根据类型id拿到题型信息
     *
     * @param item_type_id
     */
    public static HomeworkItemTypeEntity getItemTypeById(int item_type_id) {
        // Reads itemTypeByIdMap, which only putItemType fills, not itemTypeMap; an unknown id
        // gives null.
        return itemTypeByIdMap.get(item_type_id);
    }

    //是否有备用数据
    public static boolean hasStandbyData() {
        return standbyDataMap.size() > 0;
    }

    /**
     * Catalog data is kept apart from item data; clear empties it but clearAll does not.
     */
    public static void putCatalogData(Object object, long catalogId) {
        catalogDataMap.put(catalogId, object);
    }

    public static void putItemData(HomeworkItemTypeEntity typeEntity, Map<Integer, Object> itemDatas) {
        // Drops the old data for this type before merging itemDatas, which is expected to hold the
        // new value under the same item_type_id; any other keys in itemDatas are merged as well,
        // replacing their old values.
        if (itemDataMap.containsKey(typeEntity.item_type_id)) {
            itemDataMap.remove(typeEntity.item_type_id);
        }
        itemTypeMap.put(typeEntity.item_type_id, typeEntity);
        itemDataMap.putAll(itemDatas);
    }

    //暂存备用数据
    public static void putStandbyData(HomeworkItemTypeEntity typeEntity, Map<Integer, Object> itemDatas) {
        // Same replace-then-merge steps as putItemData, applied to the standby maps.
        if (standbyDataMap.containsKey(typeEntity.item_type_id)) {
            standbyDataMap.remove(typeEntity.item_type_id);
        }
        standbyTypeMap.put(typeEntity.item_type_id, typeEntity);
        standbyDataMap.putAll(itemDatas);
    }

    public static void putItemType(HomeworkItemTypeEntity typeEntity) {
        // Fills the by-id registry read by getItemTypeById; putItemData does not touch this
        // registry.
        itemTypeByIdMap.put(typeEntity.item_type_id, typeEntity);
    }

    public static void addClassLists(List<ClassListEntity> classListEntities) {
        // Entries are appended, so adding the same classes twice gives duplicates.
        if (classList == null) {
            classList = new ArrayList<>();
        }
        classList.addAll(classListEntities);
    }

    public static void setClassLists(List<ClassListEntity> classListEntities) {
        // An existing list object is kept and cleared in place, so references returned earlier by
        // getClassList see the new content.
        if (classList == null) {
            classList = new ArrayList<>();

        } else {
            classList.clear();
        }

        classList.addAll(classListEntities);
    }

    public static void setExerciseBooks(List<ExerciseBookEntity> exerciseBooks) {
        // The list reference is stored as given; clear sets it back to null.
        HomeworkCache.exerciseBooks = exerciseBooks;
    }

    public static void setGradeId(Integer gradeId) {
        HomeworkCache.gradeId = gradeId;
    }

    /**
     * Builds one submit item entry for a cached type and appends it to the entity's item list.
     */
    private static void addItemParam(HomeworkItemTypeEntity typeEntity, Object dataObj, SubmitNewHomeParamEntity submitNewHomeworkEntity) {
        SubmitNewHomeParamEntity.SubmitHomeworkItemEntity submitHomeworkItemEntity = new SubmitNewHomeParamEntity.SubmitHomeworkItemEntity();
        submitHomeworkItemEntity.item_type_id = typeEntity.item_type_id;

        try {
            submitHomeworkItemEntity.name = typeEntity.name;
        } catch (Exception e) {

        }

        if (submitNewHomeworkEntity.itemTypeEntities == null) {
            submitNewHomeworkEntity.itemTypeEntities = new ArrayList<>();
        }
        // Only resource_type 1 adds a submit entry; for other types nothing is added, but
        // itemTypeEntities is still created.
        if(typeEntity.resource_type == 1){
            // dataObj must be the List of CatalogLevelBaseEntity stored for this type.
            List<CatalogLevelBaseEntity> catalogEntities = (List<CatalogLevelBaseEntity>) dataObj;
            List<Integer> catalogIds = new ArrayList<>();
            List<String> gids = new ArrayList<>();
            for (CatalogLevelBaseEntity catalogEntity : catalogEntities) {
                // catalog_id is narrowed to int for the submit payload; catalogIds and gids stay
                // index-aligned, one entry per catalog.
                catalogIds.add((int) catalogEntity.catalog_id);
                // Joins the selected question GUIDs with the separator ¥_: GUIDs a and b build
                // a¥_b¥_, and the trim below leaves a¥_b; no GUIDs gives an empty string.
                String gidValues = "";
                for (int i = 0; i < catalogEntity.select_question_guids.size(); i++) {
                    gidValues += catalogEntity.select_question_guids.get(i);
                    gidValues += "¥_";
                }
                if (gidValues.endsWith("¥_"))
                    gidValues = gidValues.substring(0, gidValues.length() - 2);

                gids.add(gidValues);
            }
            submitHomeworkItemEntity.catalog_ids = catalogIds;
            submitHomeworkItemEntity.question_guids = gids;
            submitNewHomeworkEntity.itemTypeEntities.add(submitHomeworkItemEntity);
        }

    }

    public static void addClassParams(SubmitNewHomeParamEntity submitNewHomeworkEntity) {
        // With no classes cached, the submit entity is left untouched.
        if (classList == null || classList.size() == 0) {

        } else {
            List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity> studentHomeWorkItemEntities = new ArrayList<>();
            List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity> groupHomeworkItemEitities = new ArrayList<>();
            List classHomeworkItemEitities = new ArrayList<>();

            // Each class adds its selected students and groups; the results are appended in class
            // order to the two flat lists.
            for (ClassListEntity classListEntity : classList) {
                //遍历班级
                List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity> theClassStudentItems = new ArrayList<>();
                List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity> theClassGroupHomeworkItems = new ArrayList<>();
                List<ClassGroupEntity> classGroupEntities = classListEntity.getClass_group_list();
                if (classGroupEntities != null) {
                    for (ClassGroupEntity classGroupEntity : classGroupEntities) {
                        //遍历组里面的学生
                        List<StudentFamilyEntity> studentFamilyEntities = classGroupEntity.family_group_entities;
                        boolean hasSelected;
                        boolean isAllSelected;
                        // With a student list, a group counts as selected when any student has
                        // isSelect 1, and as complete only when all do; an empty list selects
                        // nothing, so no group entry is made.
                        if (studentFamilyEntities != null) {
                            //组下有学生信息
                            hasSelected = false;
                            isAllSelected = true;
                            for (StudentFamilyEntity studentFamilyEntity : studentFamilyEntities) {
                                if (studentFamilyEntity.isSelect == 1) {
                                    //学生
                                    SubmitNewHomeParamEntity.StudentHomeWorkItemEntity studentHomeWorkItemEntity = new SubmitNewHomeParamEntity.StudentHomeWorkItemEntity();
                                    studentHomeWorkItemEntity.class_id = classListEntity.class_id;
                                    studentHomeWorkItemEntity.group_id = classGroupEntity.group_id;
                                    studentHomeWorkItemEntity.family_id = studentFamilyEntity.gid;
                                    theClassStudentItems.add(studentHomeWorkItemEntity);
                                    hasSelected = true;
                                } else {
                                    isAllSelected = false;
                                }
                            }

                        } else {
                            // Without a student list, the group's own isSelect flag decides, and
                            // the group is treated as complete.
                            hasSelected = classGroupEntity.isSelect;
                            isAllSelected = true;
                        }

                        if (hasSelected) {
                            //有选中的学生或班组
                            SubmitNewHomeParamEntity.GroupHomeworkItemEitity groupHomeworkItemEitity = new SubmitNewHomeParamEntity.GroupHomeworkItemEitity();
                            // Example: 2 of 3 students selected gives two student entries and one
                            // group entry with if_part_students 1; all 3 selected gives
                            // if_part_students 0.
                            if (isAllSelected) {
                                groupHomeworkItemEitity.if_part_students = 0;
                            } else {
                                groupHomeworkItemEitity.if_part_students = 1;
                            }

                            groupHomeworkItemEitity.class_id = classListEntity.class_id;
                            groupHomeworkItemEitity.group_id = classGroupEntity.group_id;
                            theClassGroupHomeworkItems.add(groupHomeworkItemEitity);
                        }
                    }
                }

                studentHomeWorkItemEntities.addAll(theClassStudentItems);
                groupHomeworkItemEitities.addAll(theClassGroupHomeworkItems);
            }

            // Replaces any lists already set on the submit entity.
            submitNewHomeworkEntity.studentEntities = studentHomeWorkItemEntities;
            submitNewHomeworkEntity.groupEntites = groupHomeworkItemEitities;
        }


    }

    /**
     * itemTypeEntity must not be null, and for resource_type 1 itemDataMap must hold a list under
     * its item_type_id, because the size is read without a null check.
     */
    private static HomeworkBottomBarEntity buildBottomBar(HomeworkItemTypeEntity itemTypeEntity) {
        HomeworkBottomBarEntity homeworkBottomBarEntity = new HomeworkBottomBarEntity();
        homeworkBottomBarEntity.type = itemTypeEntity.resource_type;
        homeworkBottomBarEntity.name = itemTypeEntity.name;
        homeworkBottomBarEntity.item_type = itemTypeEntity.item_type_id;

        Object dataObj = itemDataMap.get(homeworkBottomBarEntity.item_type);

        // Example: 4 selected catalogs with per_spend_time 5 give sel_count 4 and spend_time 20;
        // other resource types leave both fields at their defaults.
        switch (homeworkBottomBarEntity.type) {
            case 1:
                //所选内容个数
                homeworkBottomBarEntity.sel_count = ((ArrayList) dataObj).size();
                //所需时间
                homeworkBottomBarEntity.spend_time = homeworkBottomBarEntity.sel_count * itemTypeEntity.per_spend_time;
                break;
            default:
                break;
        }

        return homeworkBottomBarEntity;
    }

    /**
     * Adds the entry named title, built from the type and the catalog count, then at most the
     * first three catalogs to the preview list; the rest go to standbyDataList. Example: 5
     * catalogs give the title plus 3 preview entries and 2 standby entries. Only resource_type 1
     * is handled, and an empty list adds nothing.
     */
    private void addPreviewItems(Object data, HomeworkItemTypeEntity typeEntity, List<HomeworkPreviewShowMathEntity> homeworkPreviewShowEntities, List<HomeworkPreviewShowMathEntity> standbyDataList) {
        if (typeEntity.resource_type == 1) {
            List<CatalogLevelBaseEntity> catalogList = (List<CatalogLevelBaseEntity>) data;
            if (catalogList.size() > 0) {
                //有内容
                HomeworkPreviewShowMathEntity title = new HomeworkPreviewShowMathEntity(typeEntity, catalogList.size(), 1);
                homeworkPreviewShowEntities.add(title);
                for (int i = 0; i < catalogList.size(); i++) {
                    HomeworkPreviewShowMathEntity entity = new HomeworkPreviewShowMathEntity();
                    entity.type = 1;
                    entity.itemTypeEntity = typeEntity;
                    entity.courseCatalogEntity = catalogList.get(i);
                    if (i < 3) {
                        homeworkPreviewShowEntities.add(entity);
                    } else {
                        standbyDataList.add(entity);
                    }
                }
            }
        }
    }

    /**
     * Empties item data and item types and posts one ItemRemovedEvent per removed type. Catalog
     * data, grade, books, the by-id registry and the standby maps are kept. With clearClassList
     * set, the class list is emptied in place rather than set to null.
     */
    public static void clearAll(boolean clearClassList) {
        //记录被移除的题型
        Set<Integer> keySet = itemDataMap.keySet();
        // The keys are copied first because keySet is a live view that clear would empty, leaving
        // nothing to report.
        List<Integer> keyList = new ArrayList<>();
        for (Integer key : keySet) {
            keyList.add(key);
        }

        itemDataMap.clear();
        itemTypeMap.clear();

        // Events go out only after both maps have been cleared.
        for (Integer itemKey : keyList) {
            EventBus.getDefault().post(new ItemRemovedEvent(itemKey));
        }

        if (clearClassList) {
            if (classList != null)
                classList.clear();
        }
    }

    /**
     * True when an item of the homework is not an online catalogue item (resource_type 1), such
     * as handwriting picked from a paper exercise book.
     */
    public static boolean hasOfflineHomework() {
        // Checks every cached type, so an empty cache returns false.
        for (HomeworkItemTypeEntity typeEntity : itemTypeMap.values()) {
            if (typeEntity.resource_type != 1) {
                return true;
            }
        }
        return false;
    }

    public static void clearStandby() {
        // Neither clear nor clearAll empties these two maps; only this method does.
        standbyDataMap.clear();
        standbyTypeMap.clear();
    }

    /**
     * The event is posted only when data for the id existed and needSendEvent is set; the type
     * entry is removed in either case.
     */
    public static void removeItem(int item_type_id, boolean needSendEvent) {
        if (itemDataMap.containsKey(item_type_id)) {
            itemDataMap.remove(item_type_id);
            if (needSendEvent) {
                EventBus.getDefault().post(new ItemRemovedEvent(item_type_id));
            }
        }

        if (itemTypeMap.containsKey(item_type_id)) {
            itemTypeMap.remove(item_type_id);
        }
    }

    //删除备用缓存数据
    public static void removeStandbyItem(int item_type_id) {
        // Data and type entries are removed independently; an id that is missing is ignored.
        if (standbyDataMap.containsKey(item_type_id)) {
            standbyDataMap.remove(item_type_id);
        }
        if (standbyTypeMap.containsKey(item_type_id)) {
            standbyTypeMap.remove(item_type_id);
        }
    }

    /**
     * Builds one bar per key of itemDataMap in HashMap order, so the order is not fixed; each key
     * needs a matching itemTypeMap entry.
     */
    public static List<HomeworkBottomBarEntity> getBottomBarList() {
        Set<Integer> keySet = itemDataMap.keySet();

        List<HomeworkBottomBarEntity> bottomBarEntities = new ArrayList<>();

        for (Integer itemType : keySet) {
            bottomBarEntities.add(buildBottomBar(itemTypeMap.get(itemType)));
        }

        return bottomBarEntities;
    }

    /**
     * itemType must be in itemTypeMap, or buildBottomBar receives null.
     */
    public static HomeworkBottomBarEntity getBottomBar(int itemType) {
        HomeworkItemTypeEntity typeEntity = getItemType(itemType);
        return buildBottomBar(typeEntity);
    }

    public static List<Integer> getClassIds() {
        List<Integer> classIds = new ArrayList<>();
        List<ClassListEntity> entities = getClassList();
        // Returns an empty list, never null, when no classes are cached.
        if (entities != null && entities.size() != 0) {
            entities = getClassList();
            for (ClassListEntity entity : entities) {
                classIds.add(entity.class_id);
            }
        }

        return classIds;
    }

    public static List<ClassListEntity> getClassList() {
        return classList;
    }

    public static Object getCatalogData(long catalogId) {
        return catalogDataMap.get(catalogId);
    }

    @NonNull
    public static Object getItemData(int item_type_id) {
        // An absent id yields a new empty ArrayList, so changes to it never reach the cache; a
        // present id returns the stored object itself.
        return itemDataMap.containsKey(item_type_id) ? itemDataMap.get(item_type_id) : new ArrayList<>();
    }

    public static List<ExerciseBookEntity> getExerciseBooks() {
        return exerciseBooks;
    }

    public static int getGradeId() {
        return gradeId;
    }

    /**
     * Counts questions with isSel set across every unit's catalogs and question lists, skipping
     * null lists; one unit with two catalogs holding 2 and 1 selected questions gives 3.
     */
    private int countSelectedHandwriting(ArrayList<HandwritingUnitEntity> handWriteJson) {
        int selectCount = 0;
        for (int i = 0; i < handWriteJson.size(); i++) {
            if (handWriteJson.get(i).catalog_list != null) {
                for (int j = 0; j < handWriteJson.get(i).catalog_list.size(); j++) {
                    if (handWriteJson.get(i).catalog_list.get(j).question_list != null) {
                        for (int k = 0; k < handWriteJson.get(i).catalog_list.get(j).question_list.size(); k++) {
                            if (handWriteJson.get(i).catalog_list.get(j).question_list.get(k).isSel) {
                                selectCount += 1;
                            }
                        }
                    }
                }
            }
        }

        return selectCount;
    }

    public static HomeworkItemTypeEntity getItemType(int itemType) {
        return itemTypeMap.get(itemType);
    }

    @NonNull
    public static Object getStandbyData(int item_type_id) {
        // Same absent-id rule as getItemData, applied to the standby map.
        return standbyDataMap.containsKey(item_type_id) ? standbyDataMap.get(item_type_id) : new ArrayList<>();
    }

    public static void fillClassParams(SubmitNewHomeParamEntity submitNewHomeworkEntity) {
        // Fills only class, group and student parameters and leaves item entries alone.
        addClassParams(submitNewHomeworkEntity);
    }

    public static void fillSubmitParams(SubmitNewHomeParamEntity submitNewHomeworkEntity) {
        // Adds one item entry per cached type in HashMap order, then the class parameters; data
        // and type are looked up by the same key.
        Set<Integer> keySet = itemDataMap.keySet();
        for (Integer typeValue : keySet) {
            Object dataObj = itemDataMap.get(typeValue);
            addItemParam(itemTypeMap.get(typeValue), dataObj, submitNewHomeworkEntity);
        }

        addClassParams(submitNewHomeworkEntity);
    }

    /**
     * Example: type 1 with count 3 gives （3个）; any other type with count 3 gives （3）.
     */
    public static String formatCountLabel(HomeworkItemTypeEntity typeEntity, int type, int count) {
        StringBuffer labelSb = new StringBuffer();
        String unitLabel = "";
        switch (type) {
            case 1:
                unitLabel = "个";
                break;
            default:
                break;
        }

        labelSb.append("（" + count).append(unitLabel + "）");
        return labelSb.toString();
    }

    /**
     * Removes the first cached catalog whose catalog_id matches the preview entry, editing the
     * cached list in place. It then stores the list again through putItemData, which also
     * re-registers the type.
     */
    public void removeCatalogFromItem(HomeworkPreviewShowMathEntity previewMathEntity) {
        Map<Integer, Object> mapData = new HashMap<>();
        HomeworkItemTypeEntity homeworkItemTypeEntity = previewMathEntity.itemTypeEntity;
        Object itemData = itemDataMap.get(homeworkItemTypeEntity.item_type_id);
        if (homeworkItemTypeEntity.resource_type == 1) {
            List<CatalogLevelBaseEntity> entities = (List<CatalogLevelBaseEntity>) itemData;
            for (CatalogLevelBaseEntity catalogEntity : entities) {
                if (catalogEntity.catalog_id == previewMathEntity.courseCatalogEntity.catalog_id) {
                    if (entities.remove(catalogEntity)) {
                        //成功移除
                        mapData.put(homeworkItemTypeEntity.item_type_id, entities);
                        putItemData(homeworkItemTypeEntity, mapData);
                    }
                    // The loop stops here, so the for-each iterator never advances over the list
                    // that remove just changed, which would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }


    /**
     * Full reset of the main cache: the class list becomes null, grade returns to -1, books become
     * null, and the registry and catalog data are emptied; unlike clearAll, it posts no events.
     */
    public static void clear() {
        itemDataMap.clear();
        itemTypeMap.clear();
        classList = null;
        itemTypeByIdMap.clear();
        catalogDataMap.clear();
        setGradeId(-1);
        setExerciseBooks(null);
    }

    /**
     * 获得默认的预览列表
     */
    public List getDefaultPreviews() {
        // TYPES holds both dubbing and word analysis, but buildPreviewListByTypes turns only word
        // analysis into entries.
        return buildPreviewListByTypes(HomeworkCacheKeys.TYPES);
    }

    public List loadCachedList(int type) {
        List list = new ArrayList();
        // Reads the JSON stored under this type's key and parses it with the matching TypeToken;
        // when nothing is stored, an empty list is returned.
        String listStr = PrefsUtils.getString(context, HomeworkCacheKeys.getCacheKey(type));
        if(!TextUtils.isEmpty(listStr)){
            Gson gson = JsonHp.getGson();
            list = gson.fromJson(listStr,HomeworkCacheKeys.getTypeToken(type).getType());
        }
        return list;
    }

    /**
     * 将缓存的题型数据放入预览列表，每个题型前三项之外的放入备用列表
     * @param homeworkPreviewShowEntities
     * @param standbyDataList
     */
    public void fillPreviewLists(List<HomeworkPreviewShowMathEntity> homeworkPreviewShowEntities, List<HomeworkPreviewShowMathEntity> standbyDataList) {
        // Callers pass both lists in and receive the entries there, one type at a time in HashMap
        // order.
        Set<Integer> keySet = itemDataMap.keySet();
        for (Integer itemType : keySet) {
            addPreviewItems(itemDataMap.get(itemType), itemTypeMap.get(itemType), homeworkPreviewShowEntities, standbyDataList);
        }
    }

    /**
     *  根据缓存的题型数据构造预览列表，供适配器显示用
     */
    public List<HomeworkPreviewShowMathEntity> buildPreviewList(HomeworkItemTypeEntity typeEntity) {
        List<HomeworkPreviewShowMathEntity> list = new ArrayList<>();
        Object data = itemDataMap.get(typeEntity.item_type_id);
        // A type with no cached data gives an empty list.
        if (data == null) {
            return list;
        }
        // Unlike addPreviewItems, every catalog is listed, with no title entry and no split into a
        // standby list.
        if (typeEntity.resource_type == 1) {
            List<CatalogLevelBaseEntity> catalogEntities = (List<CatalogLevelBaseEntity>) data;
            for (CatalogLevelBaseEntity catalogEntity : catalogEntities
                    ) {
                HomeworkPreviewShowMathEntity previewMathEntity = new HomeworkPreviewShowMathEntity();

                previewMathEntity.courseCatalogEntity = catalogEntity;
                previewMathEntity.itemTypeEntity = typeEntity;
                // Here type holds resource_type, while buildPreviewListByTypes stores the cache
                // type value instead.
                previewMathEntity.type = typeEntity.resource_type;
                list.add(previewMathEntity);
            }
        }
        return list;
    }

    /**
     * 将字词分析的内容构造成列表项
     */
    public List<HomeworkPreviewShowMathEntity> buildPreviewListByTypes(int... typeArray) {
        List<HomeworkPreviewShowMathEntity> list = new ArrayList<>();
        for (int i = 0; i < typeArray.length; i++) {
            int type = typeArray[i];
            // Only TYPE_WORD_ANALYSIS becomes entries; other values in typeArray add nothing.
            // These entries carry no itemTypeEntity.
            if (type == HomeworkCacheKeys.TYPE_WORD_ANALYSIS) {
                List<CatalogLevelBaseEntity> entities = (List<CatalogLevelBaseEntity>) loadCachedList(type);
                for (CatalogLevelBaseEntity entity :
                        entities) {
                    HomeworkPreviewShowMathEntity previewMathEntity = new HomeworkPreviewShowMathEntity();

                    previewMathEntity.courseCatalogEntity = entity;
                    previewMathEntity.type = type;
                    list.add(previewMathEntity);
                }
            }
        }
        return list;
    }
}
