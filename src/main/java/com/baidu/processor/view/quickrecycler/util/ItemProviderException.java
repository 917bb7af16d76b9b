/*
 * Message-carrying NullPointerException subtype, so handlers for NullPointerException also catch
 * it.
 */
package com.baidu.processor.view.quickrecycler.util;

public class ItemProviderException extends NullPointerException {
    public ItemProviderException(String errorMessage) {
        super(errorMessage);
    }
}
