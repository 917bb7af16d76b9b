/*
 * Groups the sentence-pattern words for one lesson with its lesson info; the select-all and
 * importance flags both start false.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * 描述 句式
 */

public class WordAnalysisEntity implements Serializable
{
	/**
	 * 切换 全选和全不选
	 */
	public boolean isSelectAll =false;

	public boolean isImportant =false;
	/**
	 * 句式列表
	 */
	public List<WordByCatalogEntity> wordByCatalogList;

	/**
	 * 课信息
	 */
	public InnerCourseListEntity innerCourseListEntity;

}
