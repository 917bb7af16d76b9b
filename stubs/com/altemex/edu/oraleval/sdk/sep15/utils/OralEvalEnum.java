package com.altemex.edu.oraleval.sdk.sep15.utils;

/**
 * Stand-in for the oral evaluation SDK's evaluation modes (Yunzhisheng engine): Chinese or
 * English text, evaluated online.
 */
public enum OralEvalEnum {
    OnlineCH, OnlineUS
}
