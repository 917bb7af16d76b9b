/*
 * Holds server paging state in private fields behind plain getters and setters. Nothing is
 * computed here: setting page leaves offset, next_page, pre_page, total_pages and the boolean
 * flags as they were, so whoever fills the object keeps them consistent. Boolean getters are named
 * with the is prefix before the field name, e.g. isHas_next_page and isLast_page.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.util.List;

public class PaginatorEntity {

    /**
     * Row bounds, limit and total_count are plain ints with no checks against each other, e.g.
     * start_row can be set above end_row.
     */
    private int end_row;
    private boolean first_page;
    private boolean has_next_page;
    private boolean has_pre_page;
    private boolean last_page;
    private int limit;
    private int next_page;
    private int offset;
    private int page;
    private int pre_page;
    /**
     * Kept by reference: setSlider stores the caller's list and getSlider hands back that same
     * list, so edits through either side show in both.
     */
    private List<Integer> slider;
    private int start_row;
    private int total_count;
    private int total_pages;
    public int getEnd_row() {
        return end_row;
    }

    public boolean isFirst_page() {
        return first_page;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public boolean isHas_pre_page() {
        return has_pre_page;
    }

    public boolean isLast_page() {
        return last_page;
    }

    public int getLimit() {
        return limit;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getOffset() {
        return offset;
    }

    public int getPage() {
        return page;
    }

    public int getPre_page() {
        return pre_page;
    }

    public List<Integer> getSlider() {
        return slider;
    }

    public int getStart_row() {
        return start_row;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setEnd_row(int end_row) {
        this.end_row = end_row;
    }

    public void setFirst_page(boolean first_page) {
        this.first_page = first_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }

    public void setHas_pre_page(boolean has_pre_page) {
        this.has_pre_page = has_pre_page;
    }

    public void setLast_page(boolean last_page) {
        this.last_page = last_page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPre_page(int pre_page) {
        this.pre_page = pre_page;
    }

    public void setSlider(List<Integer> slider) {
        this.slider = slider;
    }

    public void setStart_row(int start_row) {
        this.start_row = start_row;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

}
