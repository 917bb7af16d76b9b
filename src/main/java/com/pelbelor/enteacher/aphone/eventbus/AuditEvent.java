/*
 * Carries an audit status code and its reason, fixed at construction since only getters are
 * exposed.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 审核结果事件
 */
public class AuditEvent {
    private int auditStatus; //审核状态
    private String auditReason; //审核原因

    /**
     * Takes the status first, then the reason.
     */
    public AuditEvent(int audit_status, String audit_reason) {
        this.auditStatus = audit_status;
        this.auditReason = audit_reason;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

}
