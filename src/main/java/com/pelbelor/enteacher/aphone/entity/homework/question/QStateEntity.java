/*
 * Holds a question's display mode, its parent id ("-1" by default) and whether it is the last one.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;

/**
 * 答题的状态
 */
public class QStateEntity implements Serializable {

    public QSchema questionSchema;
    public String parentId = "-1";
    public boolean isLast;

}
