package zhl.common.utils;

/**
 * Base address of the app backend's own services (storage credentials, ...), following the
 * environment chosen in UrlConfig.
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return UrlConfig.getEducationApiBase();
    }
}
