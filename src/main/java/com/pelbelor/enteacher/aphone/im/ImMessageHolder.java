package com.pelbelor.enteacher.aphone.im;

/**
 * Reply of the sensitive-content filter: status 1 means the message may be sent, otherwise data
 * holds the reason.
 */
public class ImMessageHolder {
    public int status;
    public String data;
}
