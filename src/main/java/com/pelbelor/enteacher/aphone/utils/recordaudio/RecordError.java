/*
 * Plain holder for the code, type and message copied from an SDK error.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

public class RecordError {
    public int errorCode;
    public int errorType;
    public String errorMessage;
}
