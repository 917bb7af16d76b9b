package com.pelbelor.courseware.entity;

/**
 * The answer last chosen in a courseware question, as the server returns it.
 */
public class PPTQuestionAnswerResponseEntity {
}
