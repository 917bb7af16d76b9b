/*
 * Holds one word entry from a catalog: its ids, images, English and Chinese text, British and
 * American phonetics with audio URLs, and sentence lists with their audio. It also has integer
 * flags for importance and arrangement and a list of knowledge ids.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述 单词列表
 */

public class WordByCatalogEntity implements Serializable
{
	/**
	 * id
	 */
	public int or_id;

	/**
	 * 目录id
	 */

	public int catalog_id;
	/**
	 * 单词id
	 */

	public int book_id;
	/**
	 * 具体课程id
	 */

	public int material_id;

	public String image_url;

	/**
	 * 单词类型名称
	 */
	public String type_name;

	/**
	 * 英文释意
	 */

	public String english_text;

	/**
	 * 中文释意
	 */
	public String chinese_text;

	/**
	 * 英音标
	 */
	public String phonetic_en;
	/**
	 *英音音频
	 */
	public String phonetic_en_url;

	/**
	 * 美音标
	 */
	public String phonetic_am;

	/**
	 * 美音音频
	 */
	public String phonetic_am_url;

	/**
	 * 英句式
	 */
	public ArrayList<String> sentence_text;

	/**
	 * 句式音频
	 */
	public ArrayList<String> sentence_audio_url;


	/**
	 * A list of strings, like sentence_text and sentence_audio_url.
	 */
	public ArrayList<String> sentence_chinese_text;


	/**
	 * 音频
	 */
	public String audio_url;

	/**
	 * 是否重点掌握
	 */
	public int if_importance;

	/**
	 * 是否排序，1，已排序，0未排序
	 */
	public int has_arranged;

	/**
	 * 生词列表
	 */
	public ArrayList<String> knowledge_ids;

	public String thumb_image_url;

	/**
	 * Starts false; unlike the int flags above, this one is a boolean.
	 */
	public boolean isSel=false;

}
