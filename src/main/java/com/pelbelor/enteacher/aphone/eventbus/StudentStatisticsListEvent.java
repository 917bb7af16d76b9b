/*
 * Wraps a list of StudentStatisticsEntity items set once by the constructor; the getter returns
 * that same list, so receivers can still change its contents.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;

import java.util.List;

/**
 * Description:传递StudentStatisticsList
 */
public class StudentStatisticsListEvent {
    private List<StudentStatisticsEntity> statistics;

    public StudentStatisticsListEvent(List<StudentStatisticsEntity> statistics) {
        this.statistics = statistics;
    }

    public List<StudentStatisticsEntity> getStatistics() {
        return statistics;
    }
}
