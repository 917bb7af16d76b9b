/*
 * Holds one dubbing material with its catalog texts, media addresses and ids, plus a local
 * isSelect flag and whether it has already been assigned.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class DubbingEntity implements Serializable {


    public int catalog_id;
    public String catalog_zh_text;
    public String catalog_en_text;

    public int module_id;

    public int material_id;

    public String content;

    public String audio_url;

    public String cover_image_url;

    public String srt_url;

    public String image_url;

    public String video_url;

    public int image_id;

    public int audio_id;

    public int video_id;

    public int cover_image_id;

    public String remark;

    public int degree;

    public int ora_coefficient;
    public int video_duration;
    public int sentence_num;
    public boolean isSelect = false;

    public int has_arranged;//1未布置2已布置


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DubbingEntity that = (DubbingEntity) obj;
        // Only catalog_id decides equality, so two entries for the same catalog count as equal in
        // lists and sets even if their media or isSelect differ.
        return catalog_id == that.catalog_id;
    }

    @Override
    public int hashCode() {
        // Matches equals by using catalog_id itself, so catalog 12 hashes to 12.
        return catalog_id;
    }
}
