/*
 * Holds a subject id with its list of textbook editions.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * 科目对应的教材实体
 **/
public class SubjectTextBookEditionsEntity implements Serializable {
    public int subject_id;
    public List<TextBookEditionEntity> textbook_editions;
}
