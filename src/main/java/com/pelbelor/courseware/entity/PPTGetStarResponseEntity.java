package com.pelbelor.courseware.entity;

import java.util.List;

/**
 * The stars already lit in a courseware (page numbers) and the gold total in cents.
 */
public class PPTGetStarResponseEntity {
    public List<Integer> star_nos;
    public int gold_count;
}
