package com.pelbelor.enteacher.aphone.entity.me;

import java.io.Serializable;

public class JumpOpEntity implements Serializable {

    /**
     * op_type : 102
     * op_name : 课本同步学课件
     * grade_id : 7
     * volume_id : -1
     * source_id : 1
     * book_type : -1
     * redirect_url : www.baidu.com
     * 示例：	{ "op_type": 102, "op_name" : "课本同步学课件", "grade_id": 7, "volume_id": -1, "source_id": 1, "book_type": -1 }
     */

    public int op_type;
    public String op_name;
    /**
     * These default to -1, so a value left out stays -1 rather than 0. Zero could be mistaken for
     * a real id.
     */
    public int grade_id = -1;
    public int volume_id = -1;
    public long source_id = -1;
    public int book_type = -1;
    public String redirect_url;
    public String remark;

}
