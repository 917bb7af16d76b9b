/*
 * Builds the award lists and ranked views of per-student homework statistics for one report.
 * buildCertificateLists is the entry point: it runs five builders over the same student list, and
 * each builder filters by a 100 on-time rate, by a score above the class average, or by both. Each
 * result is wrapped with a type code from 1 to 5 and the matching certificate status from the info
 * entity. Group views go through groupByGroupId, which caches its grouping, as getGroupNames does
 * with its names, so one helper instance reflects only the first student list it is given.
 * getSortedStudents sorts whichever list it picks in place.
 */
package com.pelbelor.enteacher.aphone.cache;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.pelbelor.enteacher.aphone.entity.homework.report.GroupNameEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ReportStatisticsHelper {
    /**
     * Cached result of groupByGroupId, built on its first call and returned unchanged afterwards
     * whatever list is passed in.
     */
    private List<List<StudentStatisticsEntity>> groupLists;
    /**
     * Cached dropdown entries from getGroupNames, where the -1 entry comes first and the real
     * groups follow.
     */
    private List<GroupNameEntity> groupNames;

    public ReportStatisticsHelper() {
    }

    /**
     * Type 1 list: keeps students whose on_time_rate is exactly 100, orders them by average_score
     * from high to low, and cuts the list to three. For example, scores 90, 95, 80 and 88 give 95,
     * 90 and 88.
     */
    private ReportStatisticsListEntity buildExcellentList(ReportStatisticsInfoEntity reportStatisticsInfoEntity, List<StudentStatisticsEntity> studentStatisticsList) {
        // 优秀生：过滤所有按时完成作业的学生
        List<StudentStatisticsEntity> excellentList = new ArrayList<>();
        for (StudentStatisticsEntity studentStatisticsResp : studentStatisticsList) {
            if (studentStatisticsResp.on_time_rate == 100) {
                excellentList.add(studentStatisticsResp);
            }
        }
        Collections.sort(excellentList, new Comparator<StudentStatisticsEntity>() {
            @Override
            public int compare(StudentStatisticsEntity o1, StudentStatisticsEntity o2) {
                return (o2.average_score) - (o1.average_score);
            }
        });
        excellentList = topN(excellentList, 3);
        ReportStatisticsListEntity excellentListEntity = new ReportStatisticsListEntity(1,
                excellentList, reportStatisticsInfoEntity.excellent_certificate_status);
        return excellentListEntity;
    }

    /**
     * Sorts in place by excellent_homework_count from high to low; equal counts fall back to
     * average_score from high to low. For example, (count 5, score 80) comes before (count 5,
     * score 70), and both come before (count 4, score 99).
     */
    private void sortByExcellentHomework(List<StudentStatisticsEntity> result) {
        Collections.sort(result, new Comparator<StudentStatisticsEntity>() {
            @Override
            public int compare(StudentStatisticsEntity o1, StudentStatisticsEntity o2) {
                if (o2.excellent_homework_count == o1.excellent_homework_count) {
                    return (o2.average_score) - (o1.average_score);
                }
                return (o2.excellent_homework_count) - (o1.excellent_homework_count);
            }
        });
    }

    /**
     * Always returns a new list holding at most the first n entries, so a later change to the
     * result leaves the source untouched. A list shorter than n, including an empty one, is copied
     * whole.
     */
    @NonNull
    private List<StudentStatisticsEntity> topN(@NonNull List<StudentStatisticsEntity> onTimeList, int n) {
        if (onTimeList.size() > n) {
            return new ArrayList<>(onTimeList.subList(0, n));
        } else {
            return new ArrayList<>(onTimeList.subList(0, onTimeList.size()));
        }
    }

    /**
     * Type 5 list: the members of the single best group whose members all have a 100 on-time rate,
     * or an empty list when no group qualifies.
     */
    private ReportStatisticsListEntity buildGroupCertificateList(ReportStatisticsInfoEntity reportStatisticsInfoEntity,
                                                                 List<StudentStatisticsEntity> studentStatisticsList) {
        List<List<StudentStatisticsEntity>> groupLists = groupByGroupId(studentStatisticsList);
        // The filter returns a new outer list, so the sort in pickBestGroup reorders that copy and
        // not the cached groupLists.
        groupLists = filterFullOnTimeGroups(groupLists);
        List<StudentStatisticsEntity> bestGroup = pickBestGroup(groupLists);

        ReportStatisticsListEntity groupCertificateListEntity = new ReportStatisticsListEntity(5,
                bestGroup, reportStatisticsInfoEntity.group_certificate_status);
        return groupCertificateListEntity;
    }

    /**
     * Type 3 list: students strictly above the class average_score and fully on time, kept in
     * input order with no cap on size.
     */
    private ReportStatisticsListEntity buildPersistenceList(ReportStatisticsInfoEntity reportStatisticsInfoEntity, List<StudentStatisticsEntity> studentStatisticsList) {
        //恒心生：找出平均分高于班级平均分且按时完成率一百的学生
        List<StudentStatisticsEntity> persistenceList = new ArrayList<>();
        for (StudentStatisticsEntity studentStatisticsResp : studentStatisticsList) {
            if (studentStatisticsResp.average_score > reportStatisticsInfoEntity.average_score && studentStatisticsResp.on_time_rate == 100) {
                persistenceList.add(studentStatisticsResp);
            }
        }
        ReportStatisticsListEntity persistenceListEntity = new ReportStatisticsListEntity(3,
                persistenceList, reportStatisticsInfoEntity.persistence_certificate_status);
        return persistenceListEntity;
    }

    //选取最优的组：平均分最高的组，平均分相同则选平均用时少的组
    private List<StudentStatisticsEntity> pickBestGroup(List<List<StudentStatisticsEntity>> onTimeGroupList) {
        Collections.sort(onTimeGroupList, new Comparator<List<StudentStatisticsEntity>>() {
            @Override
            public int compare(List<StudentStatisticsEntity> o1, List<StudentStatisticsEntity> o2) {
                // m and n sum the scores and l and k sum the times, and each sum is divided by the
                // group size in integer division. The groups come from groupByGroupId, where each
                // group is created holding one student, so the sizes are never zero.
                long l = 0, k = 0;
                int m = 0, n = 0;
                for (StudentStatisticsEntity studentStatisticsResp : o1) {
                    m += studentStatisticsResp.average_score;
                    l += studentStatisticsResp.average_time;
                }
                for (StudentStatisticsEntity studentStatisticsResp : o2) {
                    n += studentStatisticsResp.average_score;
                    k += studentStatisticsResp.average_time;
                }
                // A higher mean score sorts first, and an equal mean sorts the lower mean time
                // first. For example, scores 90 and 85 give 175/2 = 87 and scores 88 and 86 give
                // 87, so that tie goes to average_time.
                if (m / o1.size() == n / o2.size()) {
                    return (int) (l / o1.size() - k / o2.size());
                } else {
                    return n / o2.size() - m / o1.size();
                }
            }
        });
        // After sorting, the best group is at index 0, and when no group passed the filter an
        // empty list is returned instead.
        if (onTimeGroupList.size() > 0) {
            return onTimeGroupList.get(0);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Keeps a group only when every member has on_time_rate 100, and the first member below that
     * stops the scan of that group.
     */
    private List<List<StudentStatisticsEntity>> filterFullOnTimeGroups(List<List<StudentStatisticsEntity>> groupLists) {
        List<List<StudentStatisticsEntity>> onTimeGroupLists = new ArrayList<>();
        for (List<StudentStatisticsEntity> eachGroupList : groupLists) {
            boolean isAllOnTime = true;
            for (StudentStatisticsEntity studentStatisticsRespEn : eachGroupList) {
                if (studentStatisticsRespEn.on_time_rate != 100) {
                    isAllOnTime = false;
                    break;
                }
            }
            if (isAllOnTime) {
                onTimeGroupLists.add(eachGroupList);
            }
        }
        return onTimeGroupLists;
    }

    /**
     * Same pattern as the other sorts, keyed on pass_homework_count from high to low with ties
     * broken by average_score from high to low.
     */
    private void sortByPassHomework(List<StudentStatisticsEntity> result) {
        Collections.sort(result, new Comparator<StudentStatisticsEntity>() {
            @Override
            public int compare(StudentStatisticsEntity o1, StudentStatisticsEntity o2) {
                if (o2.pass_homework_count == o1.pass_homework_count) {
                    return (o2.average_score) - (o1.average_score);
                }
                return (o2.pass_homework_count) - (o1.pass_homework_count);
            }
        });
    }

    /**
     * Keyed on on_time_homework_count from high to low, with ties broken by average_score from
     * high to low.
     */
    private void sortByOnTimeHomework(List<StudentStatisticsEntity> result) {
        Collections.sort(result, new Comparator<StudentStatisticsEntity>() {
            @Override
            public int compare(StudentStatisticsEntity o1, StudentStatisticsEntity o2) {
                if (o2.on_time_homework_count == o1.on_time_homework_count) {
                    return (o2.average_score) - (o1.average_score);
                }
                return (o2.on_time_homework_count) - (o1.on_time_homework_count);
            }
        });
    }

    //表彰榜：找出用时最短且分数高于班级平均分的前三名
    private ReportStatisticsListEntity buildPositiveList(ReportStatisticsInfoEntity reportStatisticsInfoEntity, List<StudentStatisticsEntity> studentStatisticsList) {
        // Type 2 list: students strictly above the class average, sorted by average_time from low
        // to high, so the fastest come first, then cut to three.
        List<StudentStatisticsEntity> positiveList = new ArrayList<>();
        for (StudentStatisticsEntity studentStatisticsResp : studentStatisticsList) {
            if (studentStatisticsResp.average_score > reportStatisticsInfoEntity.average_score) {
                positiveList.add(studentStatisticsResp);
            }
        }
        Collections.sort(positiveList, new Comparator<StudentStatisticsEntity>() {
            @Override
            public int compare(StudentStatisticsEntity o1, StudentStatisticsEntity o2) {
                return (o1.average_time) - (o2.average_time);
            }
        });
        positiveList = topN(positiveList, 3);
        ReportStatisticsListEntity positiveListEntity = new ReportStatisticsListEntity(2,
                positiveList, reportStatisticsInfoEntity.positive_certificate_status);
        return positiveListEntity;
    }

    //全勤榜，就是所有按时完成作业的人
    private ReportStatisticsListEntity buildFullAttendanceList(ReportStatisticsInfoEntity reportStatisticsInfoEntity, List<StudentStatisticsEntity> studentStatisticsList) {
        // Type 4 list: the same 100 on-time filter as the type 1 list, but unsorted and uncut.
        List<StudentStatisticsEntity> fullAttendanceList = new ArrayList<>();
        for (StudentStatisticsEntity studentStatisticsResp : studentStatisticsList) {
            if (studentStatisticsResp.on_time_rate == 100) {
                fullAttendanceList.add(studentStatisticsResp);
            }
        }
        ReportStatisticsListEntity fullAttendanceListEntity = new ReportStatisticsListEntity(4,
                fullAttendanceList, reportStatisticsInfoEntity.full_attendance_certificate_status);
        return fullAttendanceListEntity;
    }

    /**
     * Sorts in place by finish_homework_count from high to low, with ties broken by average_score
     * from high to low; this is statistics type 1 in getSortedStudents.
     */
    public void sortByFinishHomework(List<StudentStatisticsEntity> result) {
        Collections.sort(result, new Comparator<StudentStatisticsEntity>() {
            @Override
            public int compare(StudentStatisticsEntity o1, StudentStatisticsEntity o2) {
                if (o2.finish_homework_count == o1.finish_homework_count) {
                    return (o2.average_score) - (o1.average_score);
                }
                return (o2.finish_homework_count) - (o1.finish_homework_count);
            }
        });
    }

    /**
     * Groups students by group_id. Each group list is the same object that getSortedStudents may
     * later sort in place.
     */
    public List<List<StudentStatisticsEntity>> groupByGroupId(List<StudentStatisticsEntity> result) {
        if (groupLists == null) {
            groupLists = new ArrayList<>();
            Map<Integer, List<StudentStatisticsEntity>> groupListsMap = new ArrayMap<>();
            for (StudentStatisticsEntity studentStatisticsResp : result) {
                // A group_id of 0 leaves the student out of every group, so these students appear
                // only in the whole-list views.
                if (studentStatisticsResp.group_id != 0) {
                    if (groupListsMap.containsKey(studentStatisticsResp.group_id)) {
                        //如果该组信息已经存在了，将该学生信息放该组中
                        groupListsMap.get(studentStatisticsResp.group_id).add(studentStatisticsResp);
                    } else {
                        //不存在该组信息，新建
                        List<StudentStatisticsEntity> groupList = new ArrayList<>();
                        groupList.add(studentStatisticsResp);
                        groupListsMap.put(studentStatisticsResp.group_id, groupList);
                    }
                }
            }
            // Group order in the returned list follows the map's key iteration, not the order of
            // the students.
            for (Integer i : groupListsMap.keySet()) {
                List<StudentStatisticsEntity> groupList = groupListsMap.get(i);
                groupLists.add(groupList);
            }
        }
        return groupLists;
    }

    /**
     * Name and id for each group are read from its first member. Every group has at least one
     * member, because a group is created holding the student that opened it.
     */
    public List<GroupNameEntity> getGroupNames(List<StudentStatisticsEntity> result) {
        if (groupNames == null) {
            List<List<StudentStatisticsEntity>> groupLists = groupByGroupId(result);
            groupNames = new ArrayList<>();
            groupNames.add(new GroupNameEntity(-1, "全部"));
            for (List<StudentStatisticsEntity> list : groupLists) {
                groupNames.add(new GroupNameEntity(list.get(0).group_id, list.get(0).group_name));
            }
        }
        return groupNames;
    }

    /**
     * A group_id of -1 selects the whole list, and any other id selects the cached group whose
     * first member has that id. If no group matches, the empty list created here is returned. The
     * chosen list is sorted in place, so the entity's list or the cached group keeps the new
     * order.
     */
    public List<StudentStatisticsEntity> getSortedStudents(int statisticsType, int group_id, ReportStatisticsInfoEntity reportStatisticsInfoEntity) {
        List<StudentStatisticsEntity> result = new ArrayList<>();
        if (group_id != -1) {//如果选取的不是“全部”这个下拉选项，那么就从列表中选取那一组的数据
            List<List<StudentStatisticsEntity>> groupLists = groupByGroupId(reportStatisticsInfoEntity.student_statistics_resp_en_list);
            for (List<StudentStatisticsEntity> list : groupLists) {
                if (list.get(0).group_id == group_id) {
                    result = list;
                    break;
                }
            }
        } else {
            result = reportStatisticsInfoEntity.student_statistics_resp_en_list;
        }
        // Types 1 to 4 choose the finish, on-time, pass or excellent ordering; any other value
        // returns the list in its current order.
        switch (statisticsType) {
            case 1:
                sortByFinishHomework(result);
                break;
            case 2:
                sortByOnTimeHomework(result);
                break;
            case 3:
                sortByPassHomework(result);
                break;
            case 4:
                sortByExcellentHomework(result);
                break;
        }
        return result;
    }

    //生成五种奖项列表
    public List<ReportStatisticsListEntity> buildCertificateLists(ReportStatisticsInfoEntity reportStatisticsInfoEntity) {
        // A null or empty student list gives an empty result; otherwise the entries come in type
        // order 1, 2, 3, 4, 5.
        List<ReportStatisticsListEntity> result = new ArrayList<>();
        List<StudentStatisticsEntity> studentStatisticsList = reportStatisticsInfoEntity.student_statistics_resp_en_list;
        if (studentStatisticsList != null && !studentStatisticsList.isEmpty()) {
            result.add(buildExcellentList(reportStatisticsInfoEntity, studentStatisticsList));
            result.add(buildPositiveList(reportStatisticsInfoEntity, studentStatisticsList));
            result.add(buildPersistenceList(reportStatisticsInfoEntity, studentStatisticsList));
            result.add(buildFullAttendanceList(reportStatisticsInfoEntity, studentStatisticsList));
            result.add(buildGroupCertificateList(reportStatisticsInfoEntity, studentStatisticsList));
        }
        return result;
    }
}
