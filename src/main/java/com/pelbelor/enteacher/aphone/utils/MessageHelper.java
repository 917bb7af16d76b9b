package com.pelbelor.enteacher.aphone.utils;

/**
 * Message helper held by the chat adapter; the adapter only creates it and calls nothing on it.
 */
public class MessageHelper {
}
