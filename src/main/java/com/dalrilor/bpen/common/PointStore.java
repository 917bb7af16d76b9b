package com.dalrilor.bpen.common;

import com.dalrilor.bpen.model.PointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the compact records that the packet assemblers route here (PenSettings.countL0 == 2)
 * instead of handing them to the listener.
 */
public class PointStore {

    private static final List<PointInfo> points = new ArrayList<>();

    public static synchronized void addPoints(List<PointInfo> list) {
        points.addAll(list);
    }

    public static void storePoints(List<PointInfo> list) {
        addPoints(list);
    }
}
