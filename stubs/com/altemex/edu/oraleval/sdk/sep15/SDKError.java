package com.altemex.edu.oraleval.sdk.sep15;

/**
 * Stand-in for the oral evaluation SDK's error (Yunzhisheng engine): b is the code, d the
 * category number, e the message.
 */
public class SDKError {

    public enum Category {
        Network, Device, Server, Unknown_word
    }

    public final Category category;
    public final int b;
    public final int d;
    public final String e;
    public final Exception exception;

    public SDKError(Category category, int code, Exception exception) {
        this.category = category;
        this.b = code;
        this.d = category == null ? -1 : category.ordinal();
        this.e = exception == null ? null : exception.getMessage();
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "SDKError{" + category + ", " + b + ", " + e + "}";
    }
}
