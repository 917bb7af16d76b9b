package com.pelbelor.enteacher.aphone.qiaokao.constant;

/**
 * Paging of the qiaokao list screens.
 */
public class PageConstants {
    /** Items per page the list requests ask for (QuestionVideoAnchorListRequest.pageSize). */
    public static final int PAGE_SIZE = 20;
}
