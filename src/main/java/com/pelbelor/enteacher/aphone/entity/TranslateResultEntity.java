/*
 * Plain data holders for a translation lookup, filled by field name: a result row keeps the
 * queried text, its result string and a search count, while the nested types hold one word's parts
 * of speech, inflected forms, texts, phonetic spellings and audio links.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranslateResultEntity implements Serializable {
	
	public static class TranslatePartEntity{
		public String speech_name;
		public String speech_means;
	}
	
	/**
	 * Each inflection kind gets its own list of strings, so one word can carry several spellings
	 * per kind.
	 */
	public static class TranslateExchangeEntity{
		public List<String> word_past;
		public List<String> word_done;
		public List<String> word_ing;
		public List<String> word_third;
		public List<String> word_pl;
		public List<String> word_er;
		public List<String> word_est;
	}
	
	public static class BaiDuResult{
		public TranslateExchangeEntity exchange;
		public ArrayList<TranslatePartEntity> parts;
		public String english_audio_url;
		public String english_text;
		public String chinese_text;
		public String chinese_text_audio_url;
		public String english_text_audio_url;
		public String english_phonogram;
		public String american_phonogram;
		public String american_audio_url;
		public int word_id;
	}
	
	public int id;
	public int search_count;
	public String text;
	public String result;
}
