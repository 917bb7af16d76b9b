/*
 * Describes text for an oral evaluation: Version defaults to 1, Language to "en" and both grammar
 * fields to empty text, and each Marker carries a type and a position given as start and length.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.List;

public class OralEvalTextEntity implements Serializable {
    public int Version = 1;
    public String Language = "en";
    public String Grammar = "";
    public String GrammarWeight = "";
    public String DisplayText;
    public List<Marker> Markers;

    public static class Marker {
        public String Type;
        public Position Position;
    }

    public static class Position {
        public int Start;
        public int Length;
    }
}
