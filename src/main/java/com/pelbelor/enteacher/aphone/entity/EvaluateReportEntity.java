/*
 * Carries two report page URLs, one for an individual evaluation and one for a class evaluation.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class EvaluateReportEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String report_url;//个人测评报告
    public String evaluate_url;//班级测评报告
}
