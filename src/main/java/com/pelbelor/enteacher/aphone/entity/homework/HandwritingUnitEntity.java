/*
 * Holds one handwriting unit with its parts and selected count, identified by unit_index together
 * with exercise_type.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * 手写
 */
public class HandwritingUnitEntity implements Serializable{
    public int exercise_type;
    public String exercise_name;
    public String name;
    public String start_page_manual_code;
    public int unit_index;
    public int selCount;
    public ArrayList<HandwritingPartEntity> catalog_list;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        HandwritingUnitEntity that = (HandwritingUnitEntity) obj;
        // selCount, names and catalog_list are ignored, so the same unit with different selections
        // still counts as equal.
        return unit_index == that.unit_index &&
                exercise_type == that.exercise_type;
    }

    @Override
    public int hashCode() {
        // For unit_index 2 and exercise_type 3 this gives 31 * 2 + 3 = 65.
        return 31 * unit_index + exercise_type;
    }
}
