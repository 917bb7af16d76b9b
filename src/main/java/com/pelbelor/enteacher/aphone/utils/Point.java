package com.pelbelor.enteacher.aphone.utils;

/**
 * A point in pen-paper coordinates. Stored in preferences as JSON, so the fields are plain.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
