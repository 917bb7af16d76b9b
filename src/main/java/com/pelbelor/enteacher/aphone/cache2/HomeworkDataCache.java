/*
 * Holds the teacher's in-progress homework selection in static maps and turns it into preview
 * rows, bottom-bar totals and the submit request. Each selected item type has two entries under
 * the same key: its chosen resources in selectedData and its type entity in selectedTypes.
 * putSelectedData and the remove/clear methods keep those two maps in step, and every reader looks
 * a key up in both. backupData and backupTypes use the same layout as a second, separate
 * selection. fillSubmitItems converts each selected list into ids by resource_type and then adds
 * the chosen classes, groups and students from classList.
 */
package com.pelbelor.enteacher.aphone.cache2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.LetterByCatalogEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkBottomBarEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkPreviewShowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LetterAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordByCatalogEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

/**
 * Selection state lives in static fields, so every instance and every static caller share one
 * selection; an instance only adds a Context for reading cached lists from preferences.
 */
public class HomeworkDataCache {

    /**
     * Stays null until addClassList or setClassList runs, and reset sets it back to null, so
     * readers must handle null as well as empty.
     */
    private static List<ClassListEntity> classList;
    /**
     * -1 is the value before setGradeId is first called and after reset; getGradeId unboxes it, so
     * it must not be set to null.
     */
    private static Integer gradeId = -1;
    /**
     * Maps an item type id to the list of resources chosen for that type. The list's element class
     * depends on the resource_type of the entity stored under the same key in selectedTypes.
     */
    private static HashMap<Integer, Object> selectedData = new HashMap<>();
    /**
     * Keyed the same way as selectedData. Every key read from selectedData is also looked up here
     * and dereferenced, so the two maps must hold the same keys.
     */
    private static HashMap<Integer, HomeworkItemTypeEntity> selectedTypes = new HashMap<>();

    /**
     * Same layout as selectedData but kept apart from it; only the backup methods touch it, and
     * reset and clearSelectedData leave it alone.
     */
    private static HashMap<Integer, Object> backupData = new HashMap<>();
    /**
     * Companion to backupData, keyed by item type id.
     */
    private static HashMap<Integer, Object> backupTypes = new HashMap<>();

    /**
     * Stored as the given reference, with no copy; reset sets it to null.
     */
    private static List<ExerciseBookEntity> exerciseBooks;

    /**
     * Used only by loadCachedList to read string preferences.
     */
    private Context context;

    /**
     * All selection state is static, so building another instance does not start a fresh
     * selection; call reset or clearSelectedData for that.
     */
    public HomeworkDataCache(Context context) {
        this.context = context;
    }

    /**
     * Checks only the data map, not backupTypes.
     */
    public static boolean hasBackupData() {
        return backupData.size() > 0;
    }

    /**
     * Records the type entity under its item_type_id and merges every entry of map into
     * selectedData. The caller is expected to key map by the same item_type_id, or selectedData
     * gains keys with no matching type entity. A later call for the same type replaces the
     * previous list.
     */
    public static void putSelectedData(HomeworkItemTypeEntity entity, Map<Integer, Object> map) {
        if (selectedData.containsKey(entity.item_type_id)) {
            selectedData.remove(entity.item_type_id);
        }
        selectedTypes.put(entity.item_type_id, entity);
        selectedData.putAll(map);
    }

    /**
     * Backup counterpart of putSelectedData, with the same keying rule: map should be keyed by
     * entity.item_type_id so backupData and backupTypes stay aligned.
     */
    public static void putBackupData(HomeworkItemTypeEntity entity, Map<Integer, Object> map) {
        if (backupData.containsKey(entity.item_type_id)) {
            backupData.remove(entity.item_type_id);
        }
        backupTypes.put(entity.item_type_id, entity);
        backupData.putAll(map);
    }

    /**
     * Appends without checking for duplicates, so adding the same class twice lists it twice and
     * it is then submitted twice by fillStudentAndGroupEntities.
     */
    public static void addClassList(List<ClassListEntity> classListParam) {
        if (classList == null) {
            classList = new ArrayList<>();
        }
        classList.addAll(classListParam);
    }

    /**
     * Replaces the contents but reuses the existing list object, so a list obtained earlier from
     * getClassList sees the new classes. classListParam must not be null, because addAll is called
     * on it.
     */
    public static void setClassList(List<ClassListEntity> classListParam) {
        if (classList == null) {
            classList = new ArrayList<>();
        } else {
            classList.clear();
        }
        classList.addAll(classListParam);
    }

    public static void setExerciseBooks(List<ExerciseBookEntity> exerciseBookEntities) {
        exerciseBooks = exerciseBookEntities;
    }


    public static void setGradeId(Integer params_grade_id) {
        gradeId = params_grade_id;
    }




    /**
     * Converts one selected list into a submit item whose id fields depend on
     * typeEntity.resource_type, and appends it to paramEntity.itemTypeEntities. The object must be
     * the list class that this resource_type stores, or the cast fails when it is iterated. For a
     * resource_type with no case here, the item is built but never appended.
     */
    private static void fillSubmitItem(HomeworkItemTypeEntity typeEntity, Object object, SubmitNewHomeParamEntity paramEntity) {
        SubmitNewHomeParamEntity.SubmitHomeworkItemEntity itemEntity = new SubmitNewHomeParamEntity.SubmitHomeworkItemEntity();
        int type = typeEntity.resource_type;
        itemEntity.item_type_id = typeEntity.item_type_id;
        try {
            itemEntity.name = typeEntity.name;
        }catch (Exception e) {

        }
        // Created lazily so that several calls, one per selected type, append to the same list.
        if (paramEntity.itemTypeEntities == null) {
            paramEntity.itemTypeEntities = new ArrayList<>();
        }

        // Types 1 and 4 share one layout, as do 3 and 1000; 6 also sends per-lesson counts, and 11
        // sends module and catalog ids as two parallel lists.
        switch (type) {
            case 1:
            case 4:
            {
                List<InnerCourseListEntity> tempList = (List<InnerCourseListEntity>) object;
                List<Integer> catalogIds = new ArrayList<>();
                for (InnerCourseListEntity entity : tempList) {
                    catalogIds.add(entity.catalog_id);
                }
                itemEntity.catalog_ids = catalogIds;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;

            case 5:
                //趣配音
            {
                List<DubbingEntity> tempList = (List<DubbingEntity>) object;
                List<Integer> catalogList = new ArrayList<>();
                for (DubbingEntity entity : tempList) {
                    catalogList.add(entity.catalog_id);
                }
                itemEntity.catalog_ids = catalogList;
                paramEntity.itemTypeEntities.add(itemEntity);
            }

            break;
            case 10:
                //abc英语
            {
                List<ABCTimeBookEntity> tempList = (List<ABCTimeBookEntity>) object;
                List<Integer> bookList = new ArrayList<>();
                for (ABCTimeBookEntity entity : tempList) {
                    bookList.add(entity.id);
                }
                itemEntity.abc_book_ids = bookList;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;
            case 2:
            {
                List<QInfoEntity> infoEntities = (List<QInfoEntity>) object;
                List<String> guids = new ArrayList<>();
                for (QInfoEntity entity : infoEntities) {
                    guids.add(entity.question_guid);
                }
                itemEntity.question_guids = guids;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;

            // Word recitation: a catalog id is sent once for each analysis entity that still has
            // at least one word, and every word's material_id is sent. For example, entities for
            // catalog 7 with words 11 and 12 and for catalog 9 with no words give catalog_ids [7]
            // and word_ids [11, 12].
            case 3:
                //背单词
            {
                List<WordAnalysisEntity> tempList = (List<WordAnalysisEntity>) object;
                List<Integer> wordIds = new ArrayList<>();
                List<Integer> catalogIds = new ArrayList<>();

                for (WordAnalysisEntity entity : tempList) {
                    // Makes sure a catalog id is added at most once per entity, and only when its
                    // word list is non-empty; an entity whose words were all removed contributes
                    // nothing.
                    boolean isFilter = false;
                    for (WordByCatalogEntity wordByCatalogEntity : entity.wordByCatalogList) {
                        if (!isFilter) {
                            catalogIds.add(entity.innerCourseListEntity.catalog_id);
                            isFilter = true;
                        }

                        wordIds.add(wordByCatalogEntity.material_id);
                    }
                }
                itemEntity.catalog_ids = catalogIds;
                itemEntity.word_ids = wordIds;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;

            // lesson_ids and read_lesson_count are parallel lists: index i of each describes the
            // same lesson.
            case 6:
            {
                List<LessonDataEntity> tempList = (List<LessonDataEntity>) object;
                List<Integer> lessonIds = new ArrayList<>();
                List<Integer> lessonCounts = new ArrayList<>();

                for (LessonDataEntity entity : tempList) {
                    lessonIds.add(entity.lesson_id);
                    lessonCounts.add(entity.sel_count);
                }
                itemEntity.lesson_ids = lessonIds;
                itemEntity.read_lesson_count = lessonCounts;
                paramEntity.itemTypeEntities.add(itemEntity);
            }


            break;
            case 7: {
                List<LessonDataEntity> tempList = (List<LessonDataEntity>) object;
                List<Integer> lessonIds = new ArrayList<>();
                for (LessonDataEntity entity : tempList) {
                    lessonIds.add(entity.lesson_id);
                }
                itemEntity.lesson_ids = lessonIds;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;
            case 11: {
                // module_ids and catalog_ids are filled side by side, so index i of each belongs
                // to the same CatalogResourceEntity.
                List<CatalogResourceEntity> catalogResourceEntityList = (List<CatalogResourceEntity>) object;
                List<Integer> catalogListIds = new ArrayList<>();
                List<Integer> moduleListIds = new ArrayList<>();
                for (CatalogResourceEntity entity : catalogResourceEntityList) {
                    moduleListIds.add(entity.module_id);
                    catalogListIds.add(entity.course_catalog_id);
                }
                itemEntity.module_ids = moduleListIds;
                itemEntity.catalog_ids = catalogListIds;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;
            // Letters follow the same rule as case 3, and their material ids are also sent in
            // word_ids.
            case 1000: {
                //字母
                List<LetterAnalysisEntity> tempList = (List<LetterAnalysisEntity>) object;
                List<Integer> letterIds = new ArrayList<>();
                List<Integer> catalogIds = new ArrayList<>();

                for (LetterAnalysisEntity entity : tempList) {
                    boolean isFilter = false;
                    for (LetterByCatalogEntity letterByCatalogEntity : entity.letterByCatalogList) {
                        if (!isFilter) {
                            catalogIds.add(entity.innerCourseListEntity.catalog_id);
                            isFilter = true;
                        }

                        letterIds.add(letterByCatalogEntity.material_id);
                    }
                }
                itemEntity.catalog_ids = catalogIds;
                itemEntity.word_ids = letterIds;
                paramEntity.itemTypeEntities.add(itemEntity);
            }
            break;
        }
    }

    /**
     * Builds student and group submit entries from the select flags on classList and replaces
     * paramEntity.studentEntities and groupEntites with them. Example: a group with three families
     * flagged 1, 0, 1 yields two student entries and one group entry with if_part_students 1.
     */
    public static void fillStudentAndGroupEntities(SubmitNewHomeParamEntity paramEntity) {
        // With no classes, the method returns before assigning anything, so paramEntity keeps
        // whatever student and group lists it already had.
        if (classList == null || classList.size() == 0) return;
        List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity> studentEntities = new ArrayList<>();
        List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity> groupEitities = new ArrayList<>();
        List<ClassListEntity> data = classList;
        List<String> familyGids = new ArrayList<>();

        for (ClassListEntity classListEntity : data) {
            List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity> studentOneClassEntities = new ArrayList<>();
            List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity> groupOneClassEntities = new ArrayList<>();
            List<ClassGroupEntity> _class_group_list = classListEntity.getClass_group_list();
            // A class without groups adds nothing, even if the class itself was chosen.
            if (_class_group_list == null || _class_group_list.size() == 0) {
                continue;
            }

            for (ClassGroupEntity classGroupEntity : _class_group_list) {
                boolean isSelectedOne = false;
                boolean isAllSelected = true;
                List<StudentFamilyEntity> family_gid_list = classGroupEntity.family_group_entities;
                // A group with no family list is judged by its own isSelect flag alone. If set, it
                // gets a group entry with if_part_students 0 and no student entries.
                if (family_gid_list == null || family_gid_list.size() == 0) {
                    isAllSelected = true;
                    isSelectedOne = classGroupEntity.isSelect ? true : false;
                } else

                    for (StudentFamilyEntity familyEntity : classGroupEntity.family_group_entities) {
                        // Only the value 1 counts as selected; any other value marks the group as
                        // partly selected.
                        if (familyEntity.isSelect == 1) {
                            isSelectedOne = true;
                            SubmitNewHomeParamEntity.StudentHomeWorkItemEntity eit = new SubmitNewHomeParamEntity.StudentHomeWorkItemEntity();
                            eit.class_id = classListEntity.class_id;
                            eit.group_id = classGroupEntity.group_id;;
                            eit.family_id = familyEntity.gid;
                            studentOneClassEntities.add(eit);


                        } else {
                            isAllSelected = false;
                        }
                    }

                // A group entry is added only when at least one student is selected, or the empty
                // group itself is selected.
                if (isSelectedOne) {
                    SubmitNewHomeParamEntity.GroupHomeworkItemEitity itemEitity = new SubmitNewHomeParamEntity.GroupHomeworkItemEitity();
                    // 1 when only part of the group's students are selected
                    if (isAllSelected) {
                        itemEitity.if_part_students = 0;
                    } else {
                        itemEitity.if_part_students = 1;
                    }
                    itemEitity.class_id = classListEntity.class_id;
                    itemEitity.group_id = classGroupEntity.group_id;
                    groupOneClassEntities.add(itemEitity);
                }

            }
            studentEntities.addAll(studentOneClassEntities);
            groupEitities.addAll(groupOneClassEntities);
        }
        // Entries keep the order of classList, then of groups within each class, then of families
        // within each group.
        paramEntity.studentEntities = studentEntities;
        paramEntity.groupEntites = groupEitities;
    }


    /**
     * Builds the bottom-bar summary for one selected type: sel_count is the number of chosen items
     * and spend_time is normally sel_count times per_spend_time. Example: case 3 with two catalogs
     * holding 4 and 5 words and per_spend_time 30 gives sel_count 9 and spend_time 270.
     */
    private static HomeworkBottomBarEntity createBottomBarEntity(HomeworkItemTypeEntity typeEntity) {
        HomeworkBottomBarEntity entity = new HomeworkBottomBarEntity();
        entity.type = typeEntity.resource_type;
        entity.name = typeEntity.name;
        entity.item_type = typeEntity.item_type_id;
        // Cases 2, 5 and 11 leave the counts at their defaults when nothing is stored. The other
        // cases call size() on the value, so a list must be present for them.
        Object object = selectedData.get(entity.item_type);
        switch (entity.type) {
            case 1:
                // Types 1, 4 and 10 cast to ArrayList, not List, so the stored value must be an
                // ArrayList.
                List<InnerCourseListEntity> tempList = (ArrayList<InnerCourseListEntity>) object;
                entity.sel_count = tempList.size();
                entity.spend_time = tempList.size() * typeEntity.per_spend_time;
                break;
            case 2:
                if (object != null) {
                    List<QInfoEntity> infos = (List<QInfoEntity>) object;
                    entity.sel_count = infos.size();
                    entity.spend_time = infos.size() * typeEntity.per_spend_time;
                }
                break;
            case 3:
                // Counts individual words across all catalogs rather than catalogs; an entity
                // emptied by removePreviewItem adds 0.
                List<WordAnalysisEntity> wordAnalysisEntities = (List<WordAnalysisEntity>) object;
                int wordCount = 0;
                for (int i = 0; i < wordAnalysisEntities.size(); i++) {
                    wordCount += wordAnalysisEntities.get(i).wordByCatalogList.size();
                }
                entity.sel_count = wordCount;
                entity.spend_time = wordCount * typeEntity.per_spend_time;
                break;
            case 1000:
                List<LetterAnalysisEntity> letterAnalysisEntities = (List<LetterAnalysisEntity>) object;
                int letterCount = 0;
                for (int i = 0; i < letterAnalysisEntities.size(); i++) {
                    letterCount += letterAnalysisEntities.get(i).letterByCatalogList.size();
                }
                entity.sel_count = letterCount;
                entity.spend_time = letterCount * typeEntity.per_spend_time;
                break;
            case 4:
                List<InnerCourseListEntity> tempList2 = (ArrayList<InnerCourseListEntity>) object;
                entity.sel_count = tempList2.size();
                entity.spend_time = tempList2.size() * typeEntity.per_spend_time;
                break;
            case 5:
                if (object != null) {
                    List<DubbingEntity> dubbingEntities = (List<DubbingEntity>) object;
                    entity.sel_count = dubbingEntities.size();
                    entity.spend_time = dubbingEntities.size() * typeEntity.per_spend_time;
                }
                break;
            // Reading lessons ignore per_spend_time: each lesson adds its own sel_count times 60.
            // Lessons with sel_count 2 and 3 give spend_time 300.
            case 6:
                List<LessonDataEntity> lessonDataEntities = (List<LessonDataEntity>) object;
                entity.sel_count = lessonDataEntities.size();
                int spendTime = 0;
                for (int i = 0; i < lessonDataEntities.size(); i++) {
                    spendTime += lessonDataEntities.get(i).sel_count * 60;
                }
                entity.spend_time = spendTime;
                break;
            case 7: {
                List<LessonDataEntity> lessonDataEntities7 = (List<LessonDataEntity>) object;
                entity.sel_count = lessonDataEntities7.size();
                entity.spend_time = lessonDataEntities7.size() * typeEntity.per_spend_time;
            }
            break;
            case 10: {
                ArrayList<ABCTimeBookEntity> tempList3 = (ArrayList<ABCTimeBookEntity>) object;
                entity.sel_count = tempList3.size();
                entity.spend_time = tempList3.size() * typeEntity.per_spend_time;
            }
            break;
            case 11: {
                if (object != null) {
                    List<CatalogResourceEntity> catalogResourceEntityList = ((List<CatalogResourceEntity>) object);
                    entity.sel_count = catalogResourceEntityList.size();
                    entity.spend_time = catalogResourceEntityList.size() * typeEntity.per_spend_time;
                }
            }
            break;
        }
        return entity;
    }


    /**
     * Adds one type's selection to the preview lists: a header row built from the type and the
     * item count, then one row per item. The first three rows go to displayDataList and the rest
     * to standbyDataList. For example, 5 questions give the header plus 3 rows in display and 2
     * rows in standby. An empty list adds no header.
     */
    private void addPreviewItems(Object item, HomeworkItemTypeEntity itemTypeEntity, List<HomeworkPreviewShowEntity> displayDataList, List<HomeworkPreviewShowEntity> standbyDataList) {
        switch (itemTypeEntity.resource_type) {

            case 1: {
                List<InnerCourseListEntity> tempList = (List<InnerCourseListEntity>) item;
                // Only cases 2 and 11 check for null; the others expect a stored list.
                if (tempList.size() > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, tempList.size(), itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (InnerCourseListEntity innerCourseListEntity : tempList) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.type = 1;
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.courseCatalogEntity = innerCourseListEntity;
                        // currentCount restarts at 0 for each type, so every type shows up to
                        // three items before spilling into standbyDataList.
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }
            }

            break;
            case 2: {
                List<QInfoEntity> infos = (List<QInfoEntity>) item;
                if (infos != null && infos.size() > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, infos.size(), itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (QInfoEntity qInfoEntity : infos) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.type = 2;
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.qInfoEntity = qInfoEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }
            }

            break;
            case 3: {
                // The header count is the number of words across all catalogs, not the number of
                // catalogs.
                List<WordByCatalogEntity> wordByCatalogEntities = collectWordByCatalogs((List<WordAnalysisEntity>) item);
                int tempSize = wordByCatalogEntities.size();
                if (tempSize > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, tempSize, itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (WordByCatalogEntity wordByCatalogEntity : wordByCatalogEntities) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.type = 3;
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.reciteWordOriEntity = wordByCatalogEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }

                }
            }

            break;
            case 1000: {
                List<LetterByCatalogEntity> wordByCatalogEntities = collectLetterByCatalogs((List<LetterAnalysisEntity>) item);
                int tempSize = wordByCatalogEntities.size();
                if (tempSize > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, tempSize, itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (LetterByCatalogEntity wordByCatalogEntity : wordByCatalogEntities) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.type = 1000;
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.reciteLetterOriEntity = wordByCatalogEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }

                }
            }

            break;
            case 4: {
                List<InnerCourseListEntity> tempList = (List<InnerCourseListEntity>) item;
                if (tempList.size() > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, tempList.size(), itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (InnerCourseListEntity innerCourseListEntity : tempList) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.type = 4;
                        showEntity.courseCatalogEntity = innerCourseListEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }
            }

            break;
            case 5: {
                List<DubbingEntity> dubbingEntities = (List<DubbingEntity>) item;
                int size = dubbingEntities.size();
                if (size > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, size, itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (DubbingEntity entity : dubbingEntities) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.type = 5;
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.dubbingEntity = entity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }
            }
            break;
            case 6: {
                List<LessonDataEntity> lessonDataList2 = (List<LessonDataEntity>) item;
                int size2 = lessonDataList2.size();
                if (size2 > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, size2, itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (LessonDataEntity bookEntity : lessonDataList2) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.type = 6;
                        showEntity.reciteBookEntity = bookEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }
            }

            break;
            case 7: {
                List<LessonDataEntity> lessonDataList = (List<LessonDataEntity>) item;
                int size = lessonDataList.size();
                if (size > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, size, itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (LessonDataEntity bookEntity : lessonDataList) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.type = 7;
                        showEntity.reciteBookEntity = bookEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }
            }

            break;
            case 10:
                //abc英语
            {
                List<ABCTimeBookEntity> tempList3 = (List<ABCTimeBookEntity>) item;
                if (tempList3.size() > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, tempList3.size(), itemTypeEntity.resource_type));
                    int currentCount = 0;
                    for (ABCTimeBookEntity abcTimeBookEntity : tempList3) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.type = 10;
                        showEntity.abcTimeBookEntity = abcTimeBookEntity;
                        if (currentCount < 3) {
                            displayDataList.add(showEntity);
                        } else {
                            standbyDataList.add(showEntity);
                        }
                        currentCount++;
                    }
                }

            }
            break;
            // Catalog resources are never split: every row goes to displayDataList and none to
            // standbyDataList.
            case 11: {
                List<CatalogResourceEntity> tempList4 = (List<CatalogResourceEntity>) item;
                if (tempList4 != null && tempList4.size() > 0) {
                    displayDataList.add(new HomeworkPreviewShowEntity(itemTypeEntity, tempList4.size(), itemTypeEntity.resource_type));
                    for (CatalogResourceEntity catalogResourceEntity : tempList4) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.itemTypeEntity = itemTypeEntity;
                        showEntity.type = 11;
                        showEntity.catalogResourceEntity = catalogResourceEntity;
                        displayDataList.add(showEntity);
                    }
                }
            }
            break;
        }

    }

    /**
     * Clears only the selection, classes, grade and exercise books; the backup maps are kept.
     * Unlike clearSelectedData, it posts no TypeHolderEvent.
     */
    public void reset() {
        selectedData.clear();
        selectedTypes.clear();
        classList = null;
        setGradeId(-1);
        setExerciseBooks(null);
    }


    /**
     * Builds the previews from cached preference lists for every code in
     * HomeworkTypeHelper.allTypes, not from selectedData.
     */
    public List getDefaultPreviews() {
        return buildPreviewsByTypes(HomeworkTypeHelper.allTypes);
    }

    /**
     * Reads the JSON string stored under the key for resourceType and parses it with Gson, using
     * that type's token. When nothing is stored, it returns an empty ArrayList. The raw List
     * return lets callers assign the result to a typed list without a check, so the token must
     * match the element class the caller iterates.
     */
    public List loadCachedList(int resourceType) {
        List parsed = new ArrayList<>();
        String cached = PrefsUtils.getString(context, HomeworkTypeHelper.getTypeKey(resourceType));
        if (!TextUtils.isEmpty(cached)) {
            parsed = JsonHp.getGson().fromJson(cached, HomeworkTypeHelper.getTypeToken(resourceType).getType());
        }
        return parsed;
    }


    /**
     * Calls addPreviewItems for every selected type, in HashMap iteration order rather than the
     * order of selection. Both lists are appended to and never cleared.
     */
    public void collectPreviewItems(List<HomeworkPreviewShowEntity> displayDataList, List<HomeworkPreviewShowEntity> standbyDataList) {
        Set<Integer> keySet = selectedData.keySet();
        for (Integer key : keySet) {
            Object object = selectedData.get(key);
            // A key with no matching selectedTypes entry would give null here, and addPreviewItems
            // dereferences it.
            HomeworkItemTypeEntity itemTypeEntity = selectedTypes.get(key);
            addPreviewItems(object, itemTypeEntity, displayDataList, standbyDataList);
        }
    }

    /**
     * Returns every item of one selected type as a preview row, with no header row and no split
     * into display and standby rows.
     */
    public List<HomeworkPreviewShowEntity> buildPreviewList(HomeworkItemTypeEntity paramsEntityType) {
        List<HomeworkPreviewShowEntity> result = new ArrayList<>();
        Object object = selectedData.get(paramsEntityType.item_type_id);
        // A type with nothing stored gives an empty list. Types 11 and any type without a case
        // here also give an empty list.
        if (object == null) {
            return result;
        } else {
            switch (paramsEntityType.resource_type) {
                case 1:
                case 4:
                    List<InnerCourseListEntity> tempList = (List<InnerCourseListEntity>) object;
                    for (InnerCourseListEntity entity : tempList) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.courseCatalogEntity = entity;
                        showEntity.itemTypeEntity = paramsEntityType;
                        showEntity.type = paramsEntityType.resource_type;
                        result.add(showEntity);
                    }
                    break;
                case 2:
                    List<QInfoEntity> infos = (List<QInfoEntity>) object;
                    for (QInfoEntity qInfoEntity : infos) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.qInfoEntity = qInfoEntity;
                        showEntity.itemTypeEntity = paramsEntityType;
                        showEntity.type = paramsEntityType.resource_type;
                        result.add(showEntity);
                    }
                    break;
                case 3: {
                    List<WordByCatalogEntity> wordByCatalogEntities = collectWordByCatalogs((List<WordAnalysisEntity>) object);
                    for (WordByCatalogEntity wordByCatalogEntity : wordByCatalogEntities) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.reciteWordOriEntity = wordByCatalogEntity;
                        showEntity.itemTypeEntity = paramsEntityType;
                        showEntity.type = paramsEntityType.resource_type;
                        result.add(showEntity);
                    }
                }
                break;
                case 5: {
                    List<DubbingEntity> dubbingEntities = (List<DubbingEntity>) object;
                    for (DubbingEntity dubbingEntity : dubbingEntities) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.dubbingEntity = dubbingEntity;
                        showEntity.itemTypeEntity = paramsEntityType;
                        showEntity.type = paramsEntityType.resource_type;
                        result.add(showEntity);
                    }
                }
                break;
                case 6:
                case 7:
                    List<LessonDataEntity> lessonDataEntities = (List<LessonDataEntity>) object;
                    for (LessonDataEntity lessonDataEntity : lessonDataEntities) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.reciteBookEntity = lessonDataEntity;
                        showEntity.type = paramsEntityType.resource_type;
                        showEntity.itemTypeEntity = paramsEntityType;
                        result.add(showEntity);
                    }
                    break;
                case 10: {
                    List<ABCTimeBookEntity> temp = (List<ABCTimeBookEntity>) object;
                    for (ABCTimeBookEntity bookEntity : temp) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.abcTimeBookEntity = bookEntity;
                        showEntity.itemTypeEntity = paramsEntityType;
                        showEntity.type = paramsEntityType.resource_type;
                        result.add(showEntity);
                    }
                }
                break;
                case 1000: {
                    List<LetterByCatalogEntity> wordByCatalogEntities1 = collectLetterByCatalogs((List<LetterAnalysisEntity>) object);
                    for (LetterByCatalogEntity wordByCatalogEntity1 : wordByCatalogEntities1) {
                        HomeworkPreviewShowEntity showEntity = new HomeworkPreviewShowEntity();
                        showEntity.reciteLetterOriEntity = wordByCatalogEntity1;
                        showEntity.itemTypeEntity = paramsEntityType;
                        showEntity.type = paramsEntityType.resource_type;
                        result.add(showEntity);
                    }
                }
                break;
            }
            return result;
        }
    }

    /**
     * Builds preview rows from lists cached in preferences, one cached list per code. The codes
     * here choose the element class on their own terms and do not follow the resource_type cases
     * used elsewhere in this class. Rows carry no itemTypeEntity, and codes without a case are
     * skipped.
     */
    public List<HomeworkPreviewShowEntity> buildPreviewsByTypes(int... types) {
        List<HomeworkPreviewShowEntity> data = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            int parseType = types[i];
            switch (parseType) {
                case 2:
                case 8:
                    // These codes are parsed as word-analysis lists and flattened into single
                    // words.
                    List<WordByCatalogEntity> word = collectWordByCatalogs(loadCachedList(parseType));
                    for (WordByCatalogEntity bean : word) {
                        HomeworkPreviewShowEntity entity = new HomeworkPreviewShowEntity();
                        entity.reciteWordOriEntity = bean;
                        entity.type = parseType;
                        data.add(entity);
                    }
                    break;
                case 3:
                case 4:
                    List<LessonDataEntity> basicDatas = loadCachedList(parseType);
                    for (LessonDataEntity entity : basicDatas) {
                        HomeworkPreviewShowEntity helper = new HomeworkPreviewShowEntity();
                        helper.reciteBookEntity = entity;
                        helper.type = parseType;
                        data.add(helper);
                    }
                    break;
                case 5:
                    List<DubbingEntity> dubbingEntities = loadCachedList(parseType);
                    for (DubbingEntity entity : dubbingEntities) {
                        HomeworkPreviewShowEntity previewShowEntity = new HomeworkPreviewShowEntity();
                        previewShowEntity.dubbingEntity = entity;
                        previewShowEntity.type = 5;
                        data.add(previewShowEntity);
                    }

                    break;

                case 6:
                case 7: {
                    List<QInfoEntity> infos = loadCachedList(parseType);
                    for (QInfoEntity entity : infos) {
                        HomeworkPreviewShowEntity previewShowEntity = new HomeworkPreviewShowEntity();
                        previewShowEntity.qInfoEntity = entity;
                        previewShowEntity.type = parseType;
                        data.add(previewShowEntity);
                    }
                }

                break;
                case 9: {
                    List<HandwritingUnitEntity> handwritingEntities = loadCachedList(parseType);

                    for (HandwritingUnitEntity entity : handwritingEntities) {
                        HomeworkPreviewShowEntity previewShowEntity = new HomeworkPreviewShowEntity();
                        previewShowEntity.handWriteListEntity = entity;
                        previewShowEntity.type = parseType;
                        data.add(previewShowEntity);
                    }
                }
                break;
                case 10:
                case 11:
                case 12:
                case 13: {
                    List<InnerCourseListEntity> courseDatas = loadCachedList(parseType);
                    for (InnerCourseListEntity entity : courseDatas) {
                        HomeworkPreviewShowEntity previewShowEntity = new HomeworkPreviewShowEntity();
                        previewShowEntity.courseCatalogEntity = entity;
                        previewShowEntity.type = parseType;
                        data.add(previewShowEntity);
                    }
                }
                break;
                case 14: {
                    List<ABCTimeBookEntity> previews = loadCachedList(parseType);
                    for (ABCTimeBookEntity entity : previews) {
                        HomeworkPreviewShowEntity previewShowEntity = new HomeworkPreviewShowEntity();
                        previewShowEntity.abcTimeBookEntity = entity;
                        previewShowEntity.type = parseType;
                        data.add(previewShowEntity);
                    }
                }
                break;
            }
        }
        return data;
    }

    /**
     * Removes one previewed item from the list stored for its type. The stored list is changed in
     * place and then stored again with putSelectedData, which also refreshes the type entry. Types
     * without a case here, such as 11, are left unchanged.
     */
    public void removePreviewItem(HomeworkPreviewShowEntity item) {
        Map<Integer, Object> map = new HashMap<>();
        HomeworkItemTypeEntity itemTypeEntity = item.itemTypeEntity;
        // This is the same list object the map already holds, so the removal is seen by every
        // holder of that reference.
        Object o = selectedData.get(itemTypeEntity.item_type_id);
        switch (itemTypeEntity.resource_type) {
            case 1:
            case 4:
            {
                List<InnerCourseListEntity> innerCourseListEntities = (List<InnerCourseListEntity>) o;
                // Matching is by catalog_id, so only the first entry with that id is removed.
                for (InnerCourseListEntity entity : innerCourseListEntities) {
                    if (entity.catalog_id == item.courseCatalogEntity.catalog_id) {
                        // The loop breaks right after remove, so the iterator never advances over
                        // the changed list, which would throw ConcurrentModificationException.
                        if (innerCourseListEntities.remove(entity)) {
                            map.put(itemTypeEntity.item_type_id, innerCourseListEntities);
                            putSelectedData(itemTypeEntity, map);
                        }
                        break;
                    }
                }
            }

            break;
            case 2: {
                List<QInfoEntity> qInfoEntities = (List<QInfoEntity>) o;
                for (QInfoEntity entity : qInfoEntities) {
                    if (entity.equals(item.qInfoEntity)) {
                        if (qInfoEntities.remove(entity)) {
                            map.put(itemTypeEntity.item_type_id, qInfoEntities);
                            putSelectedData(itemTypeEntity, map);
                        }
                        break;
                    }
                }
            }

            break;
            // Scans every catalog and removes the first word with a matching material_id from
            // each, so a word listed under two catalogs goes from both. Emptied catalogs stay in
            // the list, and then contribute no catalog id on submit.
            case 3: {
                List<WordAnalysisEntity> wordAnalysisEntities = (List<WordAnalysisEntity>) o;
                for (WordAnalysisEntity wordAnalysisEntity : wordAnalysisEntities) {
                    for (WordByCatalogEntity wordByCatalogEntity : wordAnalysisEntity.wordByCatalogList) {
                        if (wordByCatalogEntity.material_id == item.reciteWordOriEntity.material_id) {
                            wordAnalysisEntity.wordByCatalogList.remove(wordByCatalogEntity);
                            break;
                        }
                    }
                }
                // Stored again even when no word matched; this keeps the same key and list.
                map.put(itemTypeEntity.item_type_id, wordAnalysisEntities);
                putSelectedData(itemTypeEntity, map);
            }

            break;
            case 1000: {
                List<LetterAnalysisEntity> letterAnalysisEntities = (List<LetterAnalysisEntity>) o;
                for (LetterAnalysisEntity letterAnalysisEntity : letterAnalysisEntities) {
                    for (LetterByCatalogEntity wordByCatalogEntity : letterAnalysisEntity.letterByCatalogList) {
                        if (wordByCatalogEntity.material_id == item.reciteLetterOriEntity.material_id) {
                            letterAnalysisEntity.letterByCatalogList.remove(wordByCatalogEntity);
                            break;
                        }
                    }
                }
                map.put(itemTypeEntity.item_type_id, letterAnalysisEntities);
                putSelectedData(itemTypeEntity, map);
            }

            break;
            case 5://趣配音
            {
                List<DubbingEntity> dubbingEntities = (List<DubbingEntity>) o;
                for (DubbingEntity dubbingEntity : dubbingEntities) {
                    if (dubbingEntity.catalog_id == item.dubbingEntity.catalog_id) {
                        if (dubbingEntities.remove(dubbingEntity)) {
                            map.put(itemTypeEntity.item_type_id, dubbingEntities);
                            putSelectedData(itemTypeEntity, map);
                        }
                        break;
                    }
                }
            }

            break;
            // Reading lessons share one branch: the first lesson with the same lesson_id is
            // removed, and the list is always stored again.
            case 6:
            case 7: {
                List<LessonDataEntity> temp6 = (List<LessonDataEntity>) o;
                for (LessonDataEntity entity2 : temp6) {
                    if (entity2.lesson_id == item.reciteBookEntity.lesson_id) {
                        temp6.remove(entity2);
                        break;
                    }
                }
                map.put(itemTypeEntity.item_type_id, temp6);
                putSelectedData(itemTypeEntity, map);
            }
            break;
            case 10: {
                List<ABCTimeBookEntity> temp10 = (List<ABCTimeBookEntity>) o;
                for (ABCTimeBookEntity temp : temp10) {
                    if (temp.id == item.abcTimeBookEntity.id) {
                        if (temp10.remove(temp)) {
                            map.put(itemTypeEntity.item_type_id, temp10);
                            putSelectedData(itemTypeEntity, map);
                        }
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * Flattens the per-catalog word lists into one list, keeping the catalog order and then the
     * word order. The argument and each wordByCatalogList must be non-null.
     */
    private List<WordByCatalogEntity> collectWordByCatalogs(List<WordAnalysisEntity> wordAnalysisEntityList) {
        List<WordByCatalogEntity> wordByCatalogEntities = new ArrayList<>();
        for (int index = 0; index < wordAnalysisEntityList.size(); index++) {
            for (int index1 = 0; index1 < wordAnalysisEntityList.get(index).wordByCatalogList.size(); index1++) {
                wordByCatalogEntities.add(wordAnalysisEntityList.get(index).wordByCatalogList.get(index1));
            }
        }

        return wordByCatalogEntities;
    }

    /**
     * Letter counterpart of collectWordByCatalogs, flattened in the same order.
     */
    private List<LetterByCatalogEntity> collectLetterByCatalogs(List<LetterAnalysisEntity> wordAnalysisEntityList) {
        List<LetterByCatalogEntity> wordByCatalogEntities = new ArrayList<>();
        for (int index = 0; index < wordAnalysisEntityList.size(); index++) {
            for (int index1 = 0; index1 < wordAnalysisEntityList.get(index).letterByCatalogList.size(); index1++) {
                wordByCatalogEntities.add(wordAnalysisEntityList.get(index).letterByCatalogList.get(index1));
            }
        }

        return wordByCatalogEntities;
    }

    /**
     * The argument is used as the map key, in the same key space that putSelectedData fills with
     * item_type_id. The event is posted only when data existed and the flag is set. It is posted
     * after the data is removed, so subscribers see it gone.
     */
    public static void removeSelectedItem(int resourceType, boolean isSendRemoveEvent) {
        if (selectedData.containsKey(resourceType)) {
            selectedData.remove(resourceType);
            if (isSendRemoveEvent) EventBus.getDefault().post(new TypeHolderEvent(resourceType));
        }
        if (selectedTypes.containsKey(resourceType)) {
            selectedTypes.remove(resourceType);
        }

    }


    /**
     * Removes the key from both backup maps; a missing key is ignored.
     */
    public static void removeBackupItem(int resourceType) {
        if (backupData.containsKey(resourceType)) {
            backupData.remove(resourceType);
        }
        if (backupTypes.containsKey(resourceType)) {
            backupTypes.remove(resourceType);
        }
    }


    /**
     * Returns one summary per selected type, in HashMap iteration order. Each key must have a
     * selectedTypes entry, because createBottomBarEntity dereferences it.
     */
    public static List<HomeworkBottomBarEntity> getBottomBarEntities() {
        Set<Integer> typeSet = selectedData.keySet();

        List<HomeworkBottomBarEntity> entities = new ArrayList<>();
        for (Integer type : typeSet) {
            HomeworkItemTypeEntity typeEntity = selectedTypes.get(type);
            HomeworkBottomBarEntity entity = createBottomBarEntity(typeEntity);
            entities.add(entity);
        }
        return entities;
    }


    /**
     * type must be a key present in selectedTypes; otherwise createBottomBarEntity receives null.
     */
    public static HomeworkBottomBarEntity getBottomBarEntity(int type) {
        HomeworkItemTypeEntity temp = getTypeEntity(type);
        return createBottomBarEntity(temp);
    }

    /**
     * Empties the selection, then notifies subscribers once for each type that was selected.
     */
    public static void clearSelectedData(boolean isNeedClearClassEntity) {
        // keySet is a live view that clear() would empty, so the keys are copied before clearing.
        Set<Integer> set = selectedData.keySet();
        List<Integer> types = new ArrayList<>();
        for (Integer type : set) {
            types.add(type);
        }
        selectedData.clear();
        selectedTypes.clear();
        for (Integer type : types) {
            // Events are posted only after both maps are cleared, so a subscriber that reads the
            // cache sees the empty state.
            EventBus.getDefault().post(new TypeHolderEvent(type));
        }
        // Classes are cleared in place rather than set to null, so getClassList keeps returning
        // the same, now empty, list.
        if (isNeedClearClassEntity && classList != null) {
            classList.clear();
        }
    }

    public static void clearBackupData() {
        backupData.clear();
        backupTypes.clear();
    }


    /**
     * Returns null when the type is not selected.
     */
    public static HomeworkItemTypeEntity getTypeEntity(int type) {
        return selectedTypes.get(type);
    }

    /**
     * Returns a new list of class ids in classList order; it is empty when no classes are set.
     */
    public static List<Integer> getClassIds() {
        List<Integer> classIds = new ArrayList<>();
        List<ClassListEntity> tempList = HomeworkDataCache.getClassList();
        if (tempList == null || tempList.size() == 0) return classIds;
        for (ClassListEntity classListEntity : HomeworkDataCache.getClassList()) {
            classIds.add(classListEntity.class_id);
        }
        return classIds;

    }


    public static List<ClassListEntity> getClassList() {
        return classList;
    }


    /**
     * A missing type gives a fresh empty ArrayList that is not stored, so adding to it does not
     * change the cache.
     */
    @NonNull
    public static Object getSelectedData(int itemType) {
        if (selectedData.containsKey(itemType)) {
            return selectedData.get(itemType);
        }
        return new ArrayList<>();
    }

    /**
     * Same rule as getSelectedData: a missing type returns a new, unstored empty list.
     */
    @NonNull
    public static Object getBackupData(int itemType) {
        if (backupData.containsKey(itemType)) {
            return backupData.get(itemType);
        }
        return new ArrayList<>();
    }

    public static List<ExerciseBookEntity> getExerciseBooks() {
        return exerciseBooks;
    }


    /**
     * Logs the value at debug level on every call. The Integer is unboxed on return, so a null set
     * through setGradeId throws here.
     */
    public static int getGradeId() {
        Log.d("classGrade_id", gradeId + "");
        return gradeId;
    }

    /**
     * Counts questions flagged isSel across units, then catalogs, then questions, skipping null
     * catalog or question lists. Two units holding 2 and 1 selected questions give 3.
     */
    private int countSelectedQuestions(ArrayList<HandwritingUnitEntity> handWriteJson) {
        int count = 0;
        for (int j = 0; j < handWriteJson.size(); j++) {
            if (handWriteJson.get(j).catalog_list != null) {
                for (int i = 0; i < handWriteJson.get(j).catalog_list.size(); i++) {
                    if (handWriteJson.get(j).catalog_list.get(i).question_list != null) {
                        for (int k = 0; k < handWriteJson.get(j).catalog_list.get(i).question_list.size(); k++) {
                            if (handWriteJson.get(j).catalog_list.get(i).question_list.get(k).isSel) {
                                count++;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Fills only students and groups; it adds no homework items.
     */
    public static void fillSubmitParam(SubmitNewHomeParamEntity paramEntity) {
        fillStudentAndGroupEntities(paramEntity);
    }

    /**
     * Appends one submit item per selected type, then sets students and groups. itemTypeEntities
     * is appended to and not cleared, so calling this twice on the same paramEntity lists every
     * type twice.
     */
    public static void fillSubmitItems(SubmitNewHomeParamEntity paramEntity) {
        Set<Integer> keySet = HomeworkDataCache.selectedData.keySet();
        for (Integer key : keySet) {
            Object object = HomeworkDataCache.selectedData.get(key);
            HomeworkItemTypeEntity typeEntity = HomeworkDataCache.selectedTypes.get(key);
            fillSubmitItem(typeEntity, object, paramEntity);
        }
        fillStudentAndGroupEntities(paramEntity);
    }

    /**
     * Formats the count in full-width parentheses followed by a measure word chosen by
     * resource_type. For example, type 2 with count 5 gives "（5道）". A type with no case, such as
     * 11, gets no measure word: "（5）".
     */
    public static String buildCountLabel(HomeworkItemTypeEntity entity, int resource_type, int count) {
        StringBuffer buffer = new StringBuffer();
        String temp;
        switch (resource_type) {
            case 1:
                temp = "个";
                break;
            case 2:
                temp = "道";
                break;
            case 3:
                temp = "个";
                break;
            case 4:
                temp = "个";
                break;
            case 5:
                temp = "个";
                break;
            case 6:
            case 7:
                temp = "篇";
                break;
            case 10://abc英语
                temp = "本";
                break;
            case 1000:
                temp = "个";
                break;
            default:
                temp = "";
                break;
        }
        // The count goes between the opening parenthesis and the measure word; only the count and
        // the measure word change.
        buffer.append("（" + count).append(temp + "）");
        return buffer.toString();
    }
}
