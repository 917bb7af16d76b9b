/*
 * Timing data for a whole book: its id and its list of pages.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class LrcEntity implements Serializable {
    public List<LrcPageEntity> pages;
    public int book_id;
}
