package com.pelbelor.enteacher.aphone.event;

/** The stored handwriting-unit selection changed. */
public class HandWriteRefreshEvent {
}
