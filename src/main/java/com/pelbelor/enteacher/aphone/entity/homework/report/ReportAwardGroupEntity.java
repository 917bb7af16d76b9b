/*
 * Holder built with all four values at once and not Serializable. The 0 given to select is always
 * replaced, because the only constructor assigns it.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

public class ReportAwardGroupEntity {
    public ReportAwardGroupEntity(String name, int finish_time, int score, int select) {
        this.name = name;
        this.finish_time = finish_time;
        this.score = score;
        this.select = select;
    }

    public String name;
    public int finish_time;
    public int score;
    public int select = 0;

}
