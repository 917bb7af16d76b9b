/*
 * Pairs a learning resource id with a guid; Serializable.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class PhotoQuestionInfo implements Serializable {
    public long learning_res_id;
    public String guid;
}
