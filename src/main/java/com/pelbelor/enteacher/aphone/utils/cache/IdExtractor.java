/*
 * Collects every run of digits framed by doubled pipes, in order of appearance: "a||12||b||7||"
 * gives [12, 7].
 */
package com.pelbelor.enteacher.aphone.utils.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdExtractor {
    public static List<Integer> extractIds(String text){
        List<Integer> ids = new ArrayList<Integer>();
        Pattern pattern = Pattern.compile("[|]{2}\\d+[|]{2}");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()){
            String idStr = matcher.group().replace("||","");
            // Digit runs too long for an int make Integer.valueOf throw NumberFormatException.
            ids.add(Integer.valueOf(idStr));
        }

        return ids ;
    }
}
