/*
 * List item that carries an anchor or pre-class data; its item type defaults to 2, unlike
 * AnchorEntity's 1, so a multi-type adapter can tell the two apart.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AnchorEditorEntity implements Serializable,MultiItemEntity {

    public int itemType = 2;
    public AnchorEntity anchorEntity;
    public PreClassDataEntity preClassDataEntity;

    @Override
    public int getItemType() {
        return itemType;
    }
}
