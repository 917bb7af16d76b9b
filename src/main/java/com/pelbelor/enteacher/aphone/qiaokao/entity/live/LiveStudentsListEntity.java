/*
 * Holds the viewer count plus the listed students' ids, avatars and names.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import java.util.List;

public class LiveStudentsListEntity {
    public int viewer_count;
    public List<StudentInfoListBean> student_info_list;
}
