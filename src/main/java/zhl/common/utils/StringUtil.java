package zhl.common.utils;

public class StringUtil {

    /**
     * Null, or a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
