package com.baidu.arview.filter.bean;

/**
 * DuAR filter entry; its resource zip is downloaded like a sticker's.
 */
public class DuFilterItem extends FilterItem {
}
