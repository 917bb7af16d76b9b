/*
 * Adapts books for a sectioned list: one constructor builds a titled header row, and the other
 * wraps a single book as an item row.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AbcBookSection extends SectionEntity<ABCTimeBookEntity> {
    public AbcBookSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AbcBookSection(ABCTimeBookEntity t) {
        super(t);
    }

    private boolean isMore;
}
