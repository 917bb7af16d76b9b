/*
 * Maps the integer homework type codes defined here to display names, storage keys, Gson list
 * types and an HTML title line. Each mapping is a separate switch over the same constants, and the
 * switches do not all cover the same codes. Adding a type therefore means extending every switch
 * that should know it. A code missing from a switch falls to its default: an empty name or key, a
 * DubbingEntity list token, or a title with no label and no unit.
 */
package com.pelbelor.enteacher.aphone.cache2;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.MottoCourseCatalogEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.util.List;

/**
 * 作业类型处理辅助方法
 */
public class HomeworkTypeHelper {

    /**
     * Code 1 has no name, key or title label of its own; every lookup treats it like an unknown
     * code.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_RECITE_WORD = 2; // 背单词
    public static final int TYPE_RECITE_BOOK = 3; // 课文背诵
    public static final int TYPE_SKILL_READ_BOOK = 4; // 熟读课文
    public static final int TYPE_DUBBING = 5; // 乐配音
    public static final int TYPE_NORISUKE = 6; // 配套教辅
    public static final int TYPE_TEST_PAPER = 7; // 配套试卷
    public static final int TYPE_SPELL_WORD = 8; // 单词拼写
    public static final int TYPE_HAND_WRITE = 9; // 纸质作业
    public static final int TYPE_MORNING_READ = 10; // 早读课程
    public static final int TYPE_PREPARE_BEFORE_CLASS = 11; // 课前预习
    public static final int TYPE_STRENGTHEN_AFTER_CLASS = 12; // 课后巩固
    public static final int TYPE_GRAMMAR_PRACTICE = 13; // 语法训练
    /**
     * Has a key in getTypeKey but no name, type token or title label of its own, and is not in
     * allTypes.
     */
    public static final int TYPE_ABC_TIME = 14;

    /**
     * Holds thirteen codes, from TYPE_DEFAULT to TYPE_GRAMMAR_PRACTICE; TYPE_ABC_TIME is not
     * included.
     */
    static int[] allTypes = new int[]{
            HomeworkTypeHelper.TYPE_DEFAULT, HomeworkTypeHelper.TYPE_RECITE_WORD, HomeworkTypeHelper.TYPE_RECITE_BOOK,
            HomeworkTypeHelper.TYPE_SKILL_READ_BOOK, HomeworkTypeHelper.TYPE_DUBBING, HomeworkTypeHelper.TYPE_NORISUKE,
            HomeworkTypeHelper.TYPE_TEST_PAPER, HomeworkTypeHelper.TYPE_SPELL_WORD, HomeworkTypeHelper.TYPE_HAND_WRITE,
            HomeworkTypeHelper.TYPE_MORNING_READ, HomeworkTypeHelper.TYPE_PREPARE_BEFORE_CLASS, HomeworkTypeHelper.TYPE_STRENGTHEN_AFTER_CLASS,
            HomeworkTypeHelper.TYPE_GRAMMAR_PRACTICE
    };

    public static String getTypeName(int type) {
        // Stays empty for TYPE_DEFAULT, TYPE_ABC_TIME and any unknown code, so callers get an
        // empty string rather than null.
        String typeName = "";

        // Every name here matches the label buildTitleHtml uses for the same code, except
        // TYPE_DUBBING, whose title label is longer.
        switch (type) {
            case TYPE_RECITE_WORD:
                typeName = "背单词";
                break;
            case TYPE_RECITE_BOOK:
                typeName = "课文背诵";
                break;
            case TYPE_SKILL_READ_BOOK:
                typeName = "熟读课文";
                break;
            case TYPE_DUBBING:
                typeName = "乐配音";
                break;
            case TYPE_NORISUKE:
                typeName = "配套教辅题目";
                break;
            case TYPE_TEST_PAPER:
                typeName = "配套试卷题目";
                break;
            case TYPE_SPELL_WORD:
                typeName = "单词拼写";
                break;
            case TYPE_HAND_WRITE:
                typeName = "纸质作业题目";
                break;
            case TYPE_MORNING_READ:
                typeName = "早读课程";
                break;
            case TYPE_PREPARE_BEFORE_CLASS:
                typeName = "课前预习课程";
                break;
            case TYPE_STRENGTHEN_AFTER_CLASS:
                typeName = "课后巩固课程";
                break;
            case TYPE_GRAMMAR_PRACTICE:
                typeName = "语法训练课程";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * 根据type获取key
     *
     * @param type
     * @return
     */
    public static String getTypeKey(int type) {
        // Stays empty for TYPE_DEFAULT and unknown codes; TYPE_ABC_TIME is the only code that has
        // a key here but no name in getTypeName.
        String typeKey = "";

        // Each key is the constant's name with TYPE_ replaced by KEY_, so every listed code gets a
        // distinct key.
        switch (type) {
            case TYPE_RECITE_WORD:
                typeKey = "KEY_RECITE_WORD";
                break;
            case TYPE_RECITE_BOOK:
                typeKey = "KEY_RECITE_BOOK";
                break;
            case TYPE_SKILL_READ_BOOK:
                typeKey = "KEY_SKILL_READ_BOOK";
                break;
            case TYPE_DUBBING:
                typeKey = "KEY_DUBBING";
                break;
            case TYPE_NORISUKE:
                typeKey = "KEY_NORISUKE";
                break;
            case TYPE_TEST_PAPER:
                typeKey = "KEY_TEST_PAPER";
                break;
            case TYPE_SPELL_WORD:
                typeKey = "KEY_SPELL_WORD";
                break;
            case TYPE_HAND_WRITE:
                typeKey = "KEY_HAND_WRITE";
                break;
            case TYPE_MORNING_READ:
                typeKey = "KEY_MORNING_READ";
                break;
            case TYPE_PREPARE_BEFORE_CLASS:
                typeKey = "KEY_PREPARE_BEFORE_CLASS";
                break;
            case TYPE_STRENGTHEN_AFTER_CLASS:
                typeKey = "KEY_STRENGTHEN_AFTER_CLASS";
                break;
            case TYPE_GRAMMAR_PRACTICE:
                typeKey = "KEY_GRAMMAR_PRACTICE";
                break;
            case TYPE_ABC_TIME:
                typeKey = "KEY_ABC_TIME";
                break;
        }
        return typeKey;
    }

    /**
     * 根据作业类型得到相应list的泛型
     *
     * @param type
     * @return
     */
    public static TypeToken getTypeToken(int type) {
        // Each token is an anonymous TypeToken subclass, so Gson can keep the List element type
        // that erasure would otherwise drop.
        TypeToken typeToken;
        switch (type) {
            // Several codes share an element type: 2 and 8 use WordAnalysisEntity, 3 and 4
            // LessonDataEntity, 6 and 7 QInfoEntity, and 10 to 13 MottoCourseCatalogEntity.
            case TYPE_RECITE_WORD:
                typeToken = new TypeToken<List<WordAnalysisEntity>>() {};
                break;
            case TYPE_RECITE_BOOK:
                typeToken = new TypeToken<List<LessonDataEntity>>() {};
                break;
            case TYPE_SKILL_READ_BOOK:
                typeToken = new TypeToken<List<LessonDataEntity>>() {};
                break;
            case TYPE_DUBBING:
                typeToken = new TypeToken<List<DubbingEntity>>() {};
                break;
            case TYPE_NORISUKE:
                typeToken = new TypeToken<List<QInfoEntity>>() {};
                break;
            case TYPE_TEST_PAPER:
                typeToken = new TypeToken<List<QInfoEntity>>() {};
                break;
            case TYPE_SPELL_WORD:
                typeToken = new TypeToken<List<WordAnalysisEntity>>() {};
                break;
            case TYPE_HAND_WRITE:
                typeToken = new TypeToken<List<HandwritingUnitEntity>>() {};
                break;
            case TYPE_MORNING_READ:
                typeToken = new TypeToken<List<MottoCourseCatalogEntity>>() {};
                break;
            case TYPE_PREPARE_BEFORE_CLASS:
                typeToken = new TypeToken<List<MottoCourseCatalogEntity>>() {};
                break;
            case TYPE_STRENGTHEN_AFTER_CLASS:
                typeToken = new TypeToken<List<MottoCourseCatalogEntity>>() {};
                break;
            case TYPE_GRAMMAR_PRACTICE:
                typeToken = new TypeToken<List<MottoCourseCatalogEntity>>() {};
                break;
            default:
                // TYPE_DEFAULT, TYPE_ABC_TIME and unknown codes all get a DubbingEntity list, the
                // same as TYPE_DUBBING.
                typeToken = new TypeToken<List<DubbingEntity>>() {};
                break;
        }
        return typeToken;
    }

    /**
     * 构建作业基础信息html
     *
     * @param type
     * @param count
     */
    public static Spanned buildTitleHtml(int type, int count) {
        StringBuffer titleHtml = new StringBuffer();
        // Each listed case sets its own unit, and the default clears it so that an unknown type
        // shows the count alone.
        String unitStr = "个";

        // Codes 3 and 4 count in 篇, codes 6, 7 and 9 in 道, and the other listed codes in 个.
        switch (type) {
            case TYPE_RECITE_WORD:
                titleHtml.append("背单词");
                unitStr = "个";
                break;
            case TYPE_RECITE_BOOK:
                titleHtml.append("课文背诵");
                unitStr = "篇";
                break;
            case TYPE_SKILL_READ_BOOK:
                titleHtml.append("熟读课文");
                unitStr = "篇";
                break;
            case TYPE_DUBBING:
                titleHtml.append("乐配音课程");
                unitStr = "个";
                break;
            case TYPE_NORISUKE:
                titleHtml.append("配套教辅题目");
                unitStr = "道";
                break;
            case TYPE_TEST_PAPER:
                titleHtml.append("配套试卷题目");
                unitStr = "道";
                break;
            case TYPE_SPELL_WORD:
                titleHtml.append("单词拼写");
                unitStr = "个";
                break;
            case TYPE_HAND_WRITE:
                titleHtml.append("纸质作业题目");
                unitStr = "道";
                break;
            case TYPE_MORNING_READ:
                titleHtml.append("早读课程");
                unitStr = "个";
                break;
            case TYPE_PREPARE_BEFORE_CLASS:
                titleHtml.append("课前预习课程");
                unitStr = "个";
                break;
            case TYPE_STRENGTHEN_AFTER_CLASS:
                titleHtml.append("课后巩固课程");
                unitStr = "个";
                break;
            case TYPE_GRAMMAR_PRACTICE:
                titleHtml.append("语法训练课程");
                unitStr = "个";
                break;
            default:
                titleHtml.append("");
                unitStr = "";
                break;
        }
        // Example: type 3 with count 5 builds the label 课文背诵 followed by full-width brackets
        // around a font tag holding 5篇. An unknown type gives only the bracketed count.
        titleHtml.append("（<font color='#05b9d3'>");
        titleHtml.append(count);
        titleHtml.append(unitStr + "</font>）");

        // From API 24 (Build.VERSION_CODES.N) the two-argument fromHtml with
        // FROM_HTML_MODE_COMPACT is used; older releases only have the one-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(titleHtml.toString(), Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(titleHtml.toString());

    }


}
