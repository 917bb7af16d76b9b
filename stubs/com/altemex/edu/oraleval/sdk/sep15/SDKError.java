package com.altemex.edu.oraleval.sdk.sep15;

/**
 * Stand-in for the oral evaluation SDK's error (Yunzhisheng engine): code is the code, type the
 * category number, message the message.
 */
public class SDKError {

    public enum Category {
        Network, Device, Server, Unknown_word
    }

    public final Category category;
    public final int code;
    public final int type;
    public final String message;
    public final Exception exception;

    public SDKError(Category category, int code, Exception exception) {
        this.category = category;
        this.code = code;
        this.type = category == null ? -1 : category.ordinal();
        this.message = exception == null ? null : exception.getMessage();
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "SDKError{" + category + ", " + code + ", " + message + "}";
    }
}
