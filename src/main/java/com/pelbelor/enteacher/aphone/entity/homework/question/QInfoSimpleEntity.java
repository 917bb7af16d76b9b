/*
 * Pairs a question guid with its arranged flag. The fixed serialVersionUID keeps serialized forms
 * readable across class changes.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;

public class QInfoSimpleEntity implements Serializable{

    private static final long serialVersionUID = -2048826652804920448L;
    public String question_guid;
    public int has_arranged;

    public QInfoSimpleEntity(String question_guid, int has_arranged) {
        this.question_guid = question_guid;
        this.has_arranged = has_arranged;
    }
}
