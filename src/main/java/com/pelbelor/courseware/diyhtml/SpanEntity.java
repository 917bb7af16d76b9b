/*
 * Records a span object with its start and end indices and a flag string, ordered so a sorted set
 * walks spans by position.
 */
package com.pelbelor.courseware.diyhtml;

public class SpanEntity implements Comparable<SpanEntity> {
    public Object span;
    public int startIndex;
    public int endIndex;
    public String flagStr;

    public SpanEntity(Object span, int startIndex, int endIndex, String flagStr) {
        this.span = span;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.flagStr = flagStr;
    }

    @Override
    public String toString() {
        return "SpanEntity{" +
                "span=" + span +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                '}';
    }

    /**
     * Sorts by ascending startIndex; on equal starts the longer span comes first. It never returns
     * 0, so addSpan keeps every entity, even two with the same range.
     */
    @Override
    public int compareTo(SpanEntity o) {
        if (o.startIndex < startIndex) {
            return 1;
        } else if (o.startIndex == startIndex) {
            if (o.endIndex <= endIndex) {
                return -1;
            }
            return 1;
        }
        return -1;
    }
}
