/*
 * Maps each list row, by position, to the index of the section whose name equals the row's title.
 */
package com.pelbelor.enteacher.aphone.ui.fastscroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionIndexMapper {

    /**
     * A title that matches no section takes the last matched section, or 0 before any match:
     * titles A, Ax, B with sections A, B give 0→0, 1→0, 2→1. For duplicate section names, the
     * first one wins.
     */
    public static HashMap<Integer, Integer> buildPositionMap(List<String> sections, ArrayList<String> titles) {
        HashMap<Integer, Integer> positionMap = new HashMap<>();
        int index = 0;
        for (int i = 0; i < titles.size(); i++) {
            String first = titles.get(i);
            boolean findLetter = false;
            for (int a = 0; a < sections.size(); a++) {

                if (first.equals(sections.get(a))) {
                    positionMap.put(i, a);
                    index = a;
                    findLetter = true;
                    break;
                }
            }
            // 未匹配到时沿用上一个分组
            if (!findLetter) {
                positionMap.put(i, index);
            }
        }

        return positionMap;
    }


}
