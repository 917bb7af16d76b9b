/*
 * Groups books under a scene name, empty by default; the book list is marked transient for the
 * xUtils database.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

public class AbcBookListEntity implements Serializable {
    @Transient
    public List<ABCTimeBookEntity> book;
    public String scene = "";
}
