/*
 * Lists the modes a question can be shown in: practice, result display, exam and preview.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;

/**
 * 答题所处的状态
 */
public enum QSchema implements Serializable {
    Schema_Practise,
    Schema_Show_Result,
    Schema_Exam,
    SCHEMA_PREVIEW
}
