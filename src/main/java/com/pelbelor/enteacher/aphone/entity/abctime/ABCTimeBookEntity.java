/*
 * Describes one picture book with its progress, best scores, quizzes, pages and display data, and
 * bases identity on the numeric id alone. Lists, sets and maps therefore treat a refreshed copy of
 * a book as the same entry.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

/**
 * Tab2 绘本
 *
 */
public class ABCTimeBookEntity implements Serializable, Cloneable {
    public int record_id_word;// 读写记录ID
    public int record_id_sentence;// 读句记录ID
    public int word_pk_score_max;// 选词PK最高分
    public int sentence_pk_score_max;// 读句PK最高分
    public int lock;
    public int is_new;// 更新
    public String photo_credit;
    public int sel_count;
    public String grade;
    public int quiz_score_max;// 测试最高分
    public int practice_score_max;// 练习最高分
    public List<ABCTimeQuizEntity> quiz;
    public List<ABCTimeQuizEntity> topic_quiz;
    public List<ABCTimeBookPageEntity> book_pages;
    public String visual_style;
    public String author;
    public int oral_status; // 口语 状态 1可以参加 2禁止参加 3参加中
    public int has_arranged;// 口语 布置或屏蔽 0未布置 1布置 2屏蔽
    public int homework_id;
    public String zip_file;
    public int read_num; // 参与阅读人数
    public int read_score_max; // 世界阅读排行榜最高分
    public int read_time;
    public int id;
    public int words_num;
    public int orientation;
    public String pic;
    public String book_name;
    public String scene;
    public String read_age;
    public int cid; // 分类id
    public int sid; // 场景id
    public String illustrator;
    public int is_read;// 是否听过绘本  1听过   2从未听过
    public int spend_time;
    public int page_num;
    public int homework_item_type;
    public String cat_name;

    /**
     * Object.clone returns a shallow copy, which works because the class is Cloneable; the quiz
     * and page lists stay shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Example: two books with id 7 but different names are equal, while a subclass instance never
     * equals a base instance because the classes must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ABCTimeBookEntity that = (ABCTimeBookEntity) o;
        return id == that.id;
    }

    /**
     * Returning the id keeps hashes consistent with equals, since equal books always share an id.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
