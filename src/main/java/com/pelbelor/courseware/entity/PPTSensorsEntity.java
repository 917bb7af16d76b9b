package com.pelbelor.courseware.entity;

/**
 * One analytics event of the courseware player, handed to IActivityHandleListener.sensorsEvent.
 */
public class PPTSensorsEntity {
    public String eventName;
    public long courseware_id;
    public int current_page;
    public String btn_name;
    public boolean isStart;
    public boolean isEnd;
    public String content_module;
    public int subject_id;
    public String cell_id;
    public String cell_name;
    public String progress_rate;
}
