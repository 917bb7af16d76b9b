/*
 * Holds page paths for the app's HTML pages as constants. Each value starts with '/' and carries
 * no host, so it must be joined to a base address before loading. The trailing comments label the
 * constant just above them.
 */
package com.pelbelor.enteacher.aphone.utils;

public class WebPaths {
    public static final String userAgreementPath = "/views/agreement/userAgreement.html";
    //用户协议
    public static final String accountLogoutPath = "/views/account/accountLogoutAgreement.html";
    //注销账号协议
    public static final String teachingHomePath = "/views/teaching-home/teachingHome.html";
    //教学主页路径
    public static final String operationReportPath = "/views/operation-report/operation-report.html";
    //运营报告
    public static final String submitEntryPath = "/views/homework/submit-entry.html";
    //交作业
    public static final String cancelApplicationPath = "/views/account/cancelLationApplication.html";
    //注销账号申请
    public static final String userServiceAgreementPath = "/views/agreement/userServeAgreement.html";
    //服务条款

    //请直接写完整路径
    public static final String leaveManagementPath = "/leaveManagement.html";
    /**
     * Like the leave page, these pages sit at the root with no /views/ folder.
     */
    public static final String mrPatrolManagementPath = "/mrPatrolManagement.html";
    public static final String myApprovalPath = "/myApproval.html";
    public static final String attendanceReportPath = "/attendanceReport.html";
    public static final String examinationManagementPath = "/examinationManagement.html";
}
