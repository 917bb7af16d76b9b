/*
 * Pairs a piece of content with an is_pass integer result from a filtering check.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class FilterContentEn implements Serializable {
    public String content;
    public int is_pass;
}
