/*
 * Base DAO over one SQLite file, which AdCache and other subclasses extend with their entity
 * class. It fixes the schema version and the SQL that brings an older file up to it. onUpdate
 * starts at the stored version and runs each later step in order. Most statements go through
 * execSql, which prints errors and continues, so one failed step does not block the rest.
 */
package com.pelbelor.enteacher.aphone.cache;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.DAOImpl;
import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.config.AppConfig;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.DensityUtils;

public class AppDatabase<T> extends DAOImpl<T> {

    /**
     * The file is a debug database under the SD card path when AppConfig.defaultFlag is set, and
     * xxfz.db otherwise.
     */
    public AppDatabase(Class<T> classT) {
        super(OauthApplicationLike.getContext(), classT, AppConfig.defaultFlag ? DensityUtils.getSdCardPath() +
                "/zhlenteacher/db/xxfz_debug.db" : "xxfz.db");
    }

    @Override
    public int getVersion() {
        return 17;
    }

    /**
     * Prints a DbException instead of throwing. An ALTER on a column that already exists, or a
     * DROP of a missing table, is therefore skipped and the steps after it still run.
     */
    private void execSql(DbUtils db, String sql) {
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case falls through into the next until the break after 16. Example: from 14 adds
     * template, then catalog_name and part_name, then error_task_video_id to TaskVideoTable. A
     * from outside 1 to 16 matches no case and changes nothing.
     */
    @Override
    public void onUpdate(DbUtils db, int from, int to) {
        if (from == to)
            return;

        // 从旧版本开始依次执行之后所有版本的升级语句
        switch (from) {
            case 1:
                execSql(db, "DELETE FROM com_pelbelor_fep_aphone_entity_BookVersionEntity");
            case 2:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_SpokenResultEntity ADD COLUMN share_id INTEGER");
            case 3:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity ADD COLUMN parent_guid TEXT");
            case 4:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_outward_OutwardLessonEntity ADD COLUMN source_type INTEGER");
                execSql(db, "DELETE FROM com_pelbelor_fep_aphone_entity_outward_OutwardLessonEntity");
            case 5:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_GiftEntity ADD COLUMN dynamic_image_url TEXT");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_GiftEntity ADD COLUMN dynamic_audio_url TEXT");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_GiftEntity ADD COLUMN dynamic_image_id INTEGER");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_GiftEntity ADD COLUMN dynamic_audio_id INTEGER");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_MyGiftEntity ADD COLUMN dynamic_image_url TEXT");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_MyGiftEntity ADD COLUMN dynamic_audio_url TEXT");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_MyGiftEntity ADD COLUMN dynamic_image_id INTEGER");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_mclass_MyGiftEntity ADD COLUMN dynamic_audio_id INTEGER");
                // Rotates paper_type 1 to 2, 2 to 3 and 3 to 1, parking old 1 and 2 at 100 and 200
                // first so no row is moved twice. Example: 1 becomes 100 and then 2. A 3 becomes 1
                // and stays, because the last two updates only match 100 and 200.
                try {
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_PaperEntity set paper_type = 100 where paper_type = 1 ");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_PaperEntity set paper_type = 200 where paper_type = 2 ");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_PaperEntity set paper_type = 1 where paper_type = 3 ");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_PaperEntity set paper_type = 2 where paper_type = 100 ");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_PaperEntity set paper_type = 3 where paper_type = 200 ");

                    // group_name gets the same 1, 2, 3 rotation, staged through 100_ and 200_ and
                    // applied with replace() to rows matching each LIKE pattern.
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity set group_name = replace(group_name,'1_','100_') where group_name like '1_%'");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity set group_name = replace(group_name,'2_','200_') where group_name like '2_%'");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity set group_name = replace(group_name,'3_','1_')   where group_name like '3_%'");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity set group_name = replace(group_name,'100_','2_') where group_name like '100_%'");
                    db.execNonQuery("UPDATE com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity set group_name = replace(group_name,'200_','3_') where group_name like '200_%'");

                } catch (Exception e) {
                    // These updates call execNonQuery directly, so any failure abandons the rest
                    // of the block. Both tables are then emptied instead of being left half
                    // remapped.
                    execSql(db, "DELETE FROM com_pelbelor_fep_aphone_entity_question_PaperEntity");
                    execSql(db, "DELETE FROM com_pelbelor_fep_aphone_entity_question_QUserAnswerEntity");
                }
            case 6:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_spoken_LessonPKResultEntity ADD COLUMN type INTEGER");
            case 7:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_question_PaperEntity ADD COLUMN sub_question_index_string TEXT");
            case 8:
                execSql(db, "ALTER TABLE message_version_one ADD COLUMN remark TEXT");
            case 9:
                execSql(db, "ALTER TABLE message_version_one ADD COLUMN jump_op TEXT");
                // A file coming from 9 drops these tables here, and case 10's repeated drops then
                // fail inside execSql and are skipped.
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookDownloadInfoEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookPageEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookVersionEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_ContentEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_ResourceFileEn");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_spoken_LessonEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_AppAdConfigEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookUnitEntity");
            case 10:
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookDownloadInfoEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookPageEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookVersionEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_ContentEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_ResourceFileEn");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_spoken_LessonEntity");
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_BookUnitEntity");
            // Version 11 has no step of its own and continues into case 12.
            case 11:
            case 12:
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_dubbing_DubEntity ADD COLUMN fluency INTEGER");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_dubbing_DubEntity ADD COLUMN integrity INTEGER");
                execSql(db, "ALTER TABLE com_pelbelor_fep_aphone_entity_dubbing_DubEntity ADD COLUMN pronunciation  INTEGER");
            case 13:
                // Dropped after earlier cases may already have altered or remapped it.
                execSql(db, "DROP TABLE com_pelbelor_fep_aphone_entity_question_PaperEntity");
                execSql(db, "ALTER TABLE TaskVideoTable ADD COLUMN ques_guid TEXT");
                execSql(db, "ALTER TABLE TaskVideoTable ADD COLUMN video_duration INTEGER");
            case 14:
                execSql(db, "ALTER TABLE TaskVideoTable ADD COLUMN template INTEGER");
            case 15:
                execSql(db, "ALTER TABLE TaskVideoTable ADD COLUMN catalog_name TEXT");
                execSql(db, "ALTER TABLE TaskVideoTable ADD COLUMN part_name TEXT");
            case 16:
                execSql(db, "ALTER TABLE TaskVideoTable ADD COLUMN error_task_video_id INTEGER");
                // The only break, where every upgrade path ends.
                break;
        }
    }

}
