package com.dalrilor.bpen.model;

import com.dalrilor.bpen.common.PaperSizes;

/**
 * Paper sizes by paper type, from common.PaperSizes.
 */
public class PaperSizeLookup {

    /**
     * {width, height} in mm of the paper type (its index in PaperSizes).
     */
    public static float[] getDimensions(int paperType) {
        return PaperSizes.PAPER_DIMENSIONS[paperType];
    }
}
