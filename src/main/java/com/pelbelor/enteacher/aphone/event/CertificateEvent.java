package com.pelbelor.enteacher.aphone.event;

/** Step of the teacher certification; type 5 = certification submitted. */
public class CertificateEvent {
    public int type;

    public CertificateEvent(int type) {
        this.type = type;
    }
}
