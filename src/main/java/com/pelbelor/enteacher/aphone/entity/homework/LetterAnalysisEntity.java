/*
 * Pairs one catalog entry with its letters and a select-all flag.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.pelbelor.enteacher.aphone.entity.LetterByCatalogEntity;

import java.io.Serializable;
import java.util.List;

public class LetterAnalysisEntity implements Serializable {

    public InnerCourseListEntity innerCourseListEntity;
    /**
     * Starts false, so nothing is selected as a whole until the flag is set.
     */
    public boolean isSelectAll = false;
    public List<LetterByCatalogEntity> letterByCatalogList;
}
