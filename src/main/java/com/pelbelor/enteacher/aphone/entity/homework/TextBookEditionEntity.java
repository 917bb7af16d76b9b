package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 *  教材版本
 */
public class TextBookEditionEntity implements Serializable {
    public int id; // 教材ID
    public String name; // 教材名称
    public int type; // 类型 0: 英语点读 1: 语文点读 2: 英语同步
    /**
     * These flags are ints, not booleans: 0 means no and 1 means yes.
     */
    public int book_type; // 教材类型 0 没有电子教材 1 有电子教材
    public int status; // 是否关联到学生 0 没有 1 有
    public int publish_id; // 出版社ID
    public int subject_id; // 学科
}
