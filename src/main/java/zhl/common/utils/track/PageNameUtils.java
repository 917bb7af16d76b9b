package zhl.common.utils.track;

/**
 * Page names for tracking, made from class simple names.
 */
public class PageNameUtils {

    /**
     * The simple name without its Fragment/Activity/Dialog suffix, e.g. "MainMeFragment" gives
     * "MainMe"; "" for null.
     */
    public static String getPageName(String simpleName) {
        if (simpleName == null) {
            return "";
        }
        for (String suffix : new String[]{"Fragment", "Activity", "Dialog"}) {
            if (simpleName.endsWith(suffix) && simpleName.length() > suffix.length()) {
                return simpleName.substring(0, simpleName.length() - suffix.length());
            }
        }
        return simpleName;
    }
}
