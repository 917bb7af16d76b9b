/*
 * Chooses the base URL of each backend service from the static environment code, which is set once
 * at class load. It becomes ENV_LOCAL when the backend.url system property exists and
 * ENV_PRODUCTION otherwise. Each URL getter reads environment on every call and switches on it.
 * ENV_LOCAL returns the property value, trimmed by localBackendUrl, plus a service path. Other
 * codes pick fixed host constants, and unmatched codes keep the production value. setDebugMode
 * swaps the three debug base fields read by the ENV_DEBUG and ENV_CUSTOM branches, so it changes
 * URLs only in those environments.
 */
package zhl.common.utils;

import android.text.TextUtils;

public class UrlConfig {

    /**
     * These codes are compared by the getters below. ENV_CUSTOM is private, but environment is a
     * public int, so outside code can still store 4 into it.
     */
    public static final int ENV_PRODUCTION = 1;
    public static final int ENV_TEST_110 = 2;
    private static final int ENV_CUSTOM = 4;
    public static final int ENV_DEBUG = 3;
    /**
     * 本机替身服务器: chosen when the system property backend.url is set (e.g.
     * -Dbackend.url=http://127.0.0.1:8080); every base URL then points at that server.
     */
    public static final int ENV_LOCAL = 5;
    public static final String BACKEND_URL_PROPERTY = "backend.url";

    /**
     * Each service path starts with a slash and has none at the end, so the host root it is
     * appended to must not end in a slash.
     */
    private static final String fileApiPath = "/zhl-file";
    private static final String cloudApiPath = "/d211-bfy/api";
    private static final String oauthHost = "https://auth.example";
    private static final String fileManageHost = "http://files.example/";
    private static final String cloudApiHost = "https://cloud-api.example/api/";
    private static final String educationApiDefault = "https://edu.example/api";
    /**
     * The two data-collect URLs differ only in the project query parameter.
     */
    public final static String dataCollectDefaultUrl = "https://analytics.example/sa?project=default";
    private static final String educationApiCompat = "https://edu.example/api";
    private static final String educationApiMain = "https://edu.example/api";
    private static final String educationApiV2 = "https://edu.example/api";
    private static final String educationMathApi = "https://edu.example/api/math";
    public final static String dataCollectProductionUrl = "https://analytics.example/sa?project=production";
    private static final String hywApiHost = "https://lang.example/api";
    private static final String educationApiExtra = "https://edu.example/api";
    private static final String educationApiBackup = "https://edu.example/api";
    private static final String educationApiGateway = "https://edu.example/api";
    private static final String payApiHost = "https://pay.example/api";
    private static final String educationApiPrimary = "https://edu.example/api";
    private static final String qiaokaoApiHost = "https://exam.example/api";
    private static final String hywApiPath = "/zhlhyw-api-project/api";
    private static final String englishApiPath = "/zhl-english/api";
    private static final String qiaokaoApiPath = "/zhl-qiaokao/api";
    private static final String oauthApiPath = "/zhloauth2-api-project";
    private static final String mathApiPath = "/zhl-math/api/math";
    /**
     * Equals educationApiDefault plus the userinfo path; it is the production answer of
     * getUserIdByTokenUrl.
     */
    private static final String userIdByTokenUrl = "https://edu.example/api/information/userinfo/getuseridbytoken";
    public static final String devHost = "http://192.168.2.7:8090";
    public final static String teacherTeachingDebugUrl = "http://203.0.113.10:8113/debug-8080/teacher-web/teaching";
    private static boolean debugMode = false;
    public final static String teacherTeaching110DebugUrl = "http://203.0.113.10:8113/debug-8080/teacher-web-110/teaching";
    /**
     * Evaluated once when the class initializes, so setting backend.url later does not change it.
     * The field is public and non-final, and getters read it at call time, so reassigning it
     * switches every URL at once. envType copies this value during initialization and does not
     * follow later changes.
     */
    public static int environment = System.getProperty(BACKEND_URL_PROPERTY) != null ? ENV_LOCAL : ENV_PRODUCTION;
    /** The environment chosen at start-up. */
    public static int envType = environment;
    public final static String teacherWechatTeachingUrl = "https://teacher.example/teaching";
    public final static String teacherWebDebugUrl = "http://203.0.113.10:8113/debug-8080/teacher-web";
    public final static String teacherWeb110DebugUrl = "http://203.0.113.10:8113/debug-8080/teacher-web-110";
    public final static String teacherWechatHost = "https://teacher.example";
    public final static String cloudH5Host = "http://h5.example/h5/";
    public final static String publishH5DebugUrl = "http://203.0.113.10:8113/debug-8080/publish-xby-cloud/h5/";
    public final static String publishH5110DebugUrl = "http://203.0.113.10:8113/debug-8080/publish-xby-cloud-110/h5/";
    public final static String teacherWebMallDebugUrl = "http://203.0.113.10:8113/debug-8080/teacher-web/mall";
    public final static String teacherWeb110MallDebugUrl = "http://203.0.113.10:8113/debug-8080/teacher-web-110/mall";
    public final static String teacherWechatMallUrl = "https://teacher.example/mall";

    /**
     * Read only by ENV_CUSTOM branches. TextUtils.isEmpty treats null and empty alike, and in
     * either case the getter keeps its fallback.
     */
    private static String customHywUrl = "";
    private static String customEducationUrl = "";
    private static String customFileUrl = "";

    /**
     * 是否使用d225调试地址
     */
    private static final boolean isUseQkDebug = false;
    /**
     * The debug hosts share the gateway root and differ only by route suffix. Each d225 host
     * mirrors a plain one, and setDebugMode chooses between the pairs.
     */
    private static final String debug8099Host = "http://203.0.113.10:8113/debug-8099";
    private static final String debug8080Host = "http://203.0.113.10:8113/debug-8080";
    private static final String debug8055Host = "http://203.0.113.10:8113/debug-8055";
    private static final String d225Debug8099Host = "http://203.0.113.10:8113/d225-8099";
    private static final String d225Debug8080Host = "http://203.0.113.10:8113/d225-8080";
    private static final String d225Debug8055Host = "http://203.0.113.10:8113/d225-8055";

    /**
     * The starting choice follows isUseQkDebug, which is false, so the plain debug routes apply
     * until setDebugMode(true). These fields are not final because setDebugMode rewrites them.
     */
    private static String debugApiBase = isUseQkDebug ? d225Debug8099Host : debug8099Host;
    private static String debugWebBase = isUseQkDebug ? d225Debug8080Host : debug8080Host;
    private static String debug8055ApiBase = isUseQkDebug ? d225Debug8055Host : debug8055Host;
    private static final String gatewayHost = "http://203.0.113.10:8113";
    /**
     * Same value as gatewayHost. Only the ENV_DEBUG branch of getCloudApiBase reads it.
     */
    private static String serverRoot = "http://203.0.113.10:8113";
    /**
     * 其余的本地地址
     */
    private static final String legacyApiHost = "http://203.0.113.20/api";
    private static final String debug8088Host = "http://203.0.113.10:8113/debug-8088";
    private static final String debug8085Host = "http://203.0.113.10:8113/debug-8085";

    /**
     * 测试环境
     */
    private static final String test101AuthHost = "http://203.0.113.30:8081";// 认证服务器地址
    private static final String test101ApiHost = "http://203.0.113.30:8098/api";// API服务器地址
    private static final String qiaokaoTestApiHost = "http://203.0.113.30:8085/zhl-qiaokao/api";// 巧考api服务器地址
    private static final String test8088Host = "http://203.0.113.30:8088"; //数学接口服务器地址

    /**
     * Reads the property on every call, so ENV_LOCAL URLs see later changes to it. Exactly one
     * trailing slash is removed so that paths starting with '/' do not double it. A value ending
     * in "//" therefore still ends in one slash.
     */
    private static String localBackendUrl() {
        String url = System.getProperty(BACKEND_URL_PROPERTY, "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getBfyApiBase() {
        // Alias of getCloudApiBase, with identical results in every environment.
        return getCloudApiBase();
    }

    public static String getCloudApiBase() {
        // ENV_TEST_110 returns the legacy host without cloudApiPath. ENV_CUSTOM and unmatched
        // codes get the production cloud host.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + cloudApiPath;
            case ENV_TEST_110:
                return legacyApiHost;
            case ENV_DEBUG:
                return serverRoot + cloudApiPath;
            default:
                return cloudApiHost;
        }
    }

    public static String getPublishH5Base() {
        // Every branch ends in '/', so callers can append a relative page path directly.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/h5/";
            case ENV_TEST_110:
                return publishH5110DebugUrl;
            case ENV_DEBUG:
                return publishH5DebugUrl;
            default:
                return cloudH5Host;
        }
    }
    /**
     * 教育app接口根据环境
     */
    public static String getEducationApiBase() {
        // The production default is preset, and only the breaking cases overwrite it; ENV_LOCAL
        // returns early. ENV_TEST_110 uses the test API host without englishApiPath. ENV_CUSTOM
        // keeps the default when customEducationUrl is blank.
        String urlBase = educationApiDefault;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                urlBase = test101ApiHost;
                break;
            case ENV_DEBUG:
                urlBase = debugApiBase + englishApiPath;
                break;
            case ENV_CUSTOM:
                if (!TextUtils.isEmpty(customEducationUrl))
                    urlBase = customEducationUrl;
                break;
        }
        return urlBase;
    }

    /**
     * 英语接口基础地址
     */
    public static String getEnglishApiBase() {
        String urlBase = educationApiDefault;
        // Gives the same result as getEducationApiByEnv, getEnglishEnvApi, getEducationEnvApi and
        // getEducationGatewayApi for every code. ENV_CUSTOM shares the debug branch and never
        // reads customEducationUrl.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                urlBase = test101ApiHost;
                break;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                urlBase = debugApiBase + englishApiPath;
                break;

        }
        return urlBase;

    }

    public static String getHywApiBase() {
        // Unlike the education getters, ENV_CUSTOM here reads customHywUrl and otherwise keeps the
        // production hyw host.
        String urlBase = hywApiHost;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + hywApiPath;
            case ENV_TEST_110:
                urlBase = test101ApiHost;
                break;
            case ENV_DEBUG:
                urlBase = debugApiBase + hywApiPath;
                break;
            case ENV_CUSTOM:
                if (!TextUtils.isEmpty(customHywUrl))
                    urlBase = customHywUrl;
                break;
        }
        return urlBase;
    }

    public static boolean isDebugMode() {
        // Reflects only the last setDebugMode call and does not depend on environment.
        return debugMode;
    }

    public static String getEducationApiByEnv() {
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                return test101ApiHost;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                return debugApiBase + englishApiPath;
            default:
                return educationApiDefault;
        }
    }

    public static String getTeacherTeachingBase() {
        // The two debug constants equal the teacher web debug bases plus "/teaching", so
        // getTeacherTeachingUrl returns the same strings.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/teacher-web/teaching";
            case ENV_TEST_110:
                return teacherTeaching110DebugUrl;
            case ENV_DEBUG:
                return teacherTeachingDebugUrl;
            default:
                return teacherWechatTeachingUrl;
        }
    }

    public static String getMathApiBase() {
        // ENV_CUSTOM reuses customEducationUrl rather than a separate math URL, and keeps the
        // production math API when that is blank. Test and debug append mathApiPath to their own
        // hosts.
        String urlBase = educationMathApi;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + mathApiPath;
            case ENV_TEST_110:
                urlBase = test8088Host + mathApiPath;
                break;
            case ENV_DEBUG:
                urlBase = debug8088Host + mathApiPath;
                break;
            case ENV_CUSTOM:
                if (!TextUtils.isEmpty(customEducationUrl))
                    urlBase = customEducationUrl;
                break;
        }
        return urlBase;
    }

    public static String getTeacherWebBase() {
        // ENV_CUSTOM and unmatched codes fall to the production teacher host; no branch reads a
        // custom URL.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/teacher-web";
            case ENV_TEST_110:
                return teacherWeb110DebugUrl;
            case ENV_DEBUG:
                return teacherWebDebugUrl;
            default:
                return teacherWechatHost;
        }
    }

    public static String getEnglishEnvApi() {
        String urlBase = educationApiDefault;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                urlBase = test101ApiHost;
                break;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                urlBase = debugApiBase + englishApiPath;
                break;
        }
        return urlBase;
    }

    public static String getPayApiBase() {
        // Only ENV_LOCAL changes the result. The ENV_TEST_110 and ENV_DEBUG cases just break and
        // keep the production pay host.
        String urlBase = payApiHost;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/pay/api";
            case ENV_TEST_110:
                break;
            case ENV_DEBUG:
                break;
        }
        return urlBase;
    }

    public static String getEducationApiPlain() {
        // Here too only ENV_LOCAL differs; every other code returns educationApiMain.
        String host = educationApiMain;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                break;
            case ENV_DEBUG:
                break;
        }
        return host;
    }

    public static String getEducationEnvApi() {
        String urlBase = educationApiDefault;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                urlBase = test101ApiHost;
                break;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                urlBase = debugApiBase + englishApiPath;
                break;
        }
        return urlBase;
    }


    public static String getQiaokaoApiBase() {
        // ENV_CUSTOM has no case, so it gets the production host. The test host already contains
        // qiaokaoApiPath, while debug appends it.
        String urlBase = qiaokaoApiHost;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + qiaokaoApiPath;
            case ENV_TEST_110:
                urlBase = qiaokaoTestApiHost;
                break;
            case ENV_DEBUG:
                urlBase = debug8085Host + qiaokaoApiPath;
                break;
        }
        return urlBase;
    }

    public static String getEducationGatewayApi() {
        String urlBase = educationApiDefault;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                urlBase = test101ApiHost;
                break;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                urlBase = debugApiBase + englishApiPath;
                break;
        }
        return urlBase;
    }


    public static String getOauthBase() {
        // ENV_DEBUG and ENV_CUSTOM both use debugWebBase, the web route, not the API route used by
        // the education getters.
        String urlBase = oauthHost;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + oauthApiPath;
            case ENV_TEST_110:
                urlBase = test101AuthHost + oauthApiPath;
                break;
            case ENV_DEBUG:
                urlBase = debugWebBase + oauthApiPath;
                break;
            case ENV_CUSTOM:
                urlBase = debugWebBase + oauthApiPath;
                break;
        }
        return urlBase;
    }

    public static String getDataCollectUrl() {
        String url = dataCollectProductionUrl;
        // ENV_TEST_110 falls through to the ENV_DEBUG assignment, and no break is needed after it
        // because it is the last case. ENV_CUSTOM reports to the production project.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/sa?project=default";
            case ENV_TEST_110:
            case ENV_DEBUG:
                url = dataCollectDefaultUrl;
        }
        return url;
    }

    //根据token获取用户id的接口地址
    public static String getUserIdByTokenUrl() {
        // Built from the same base as getEducationEnvApi plus the userinfo path, so ENV_TEST_110
        // also omits englishApiPath.
        String urlBase = userIdByTokenUrl;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath + "/information/userinfo/getuseridbytoken";
            case ENV_TEST_110:
                urlBase = test101ApiHost + "/information/userinfo/getuseridbytoken";
                break;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                urlBase = debugApiBase + englishApiPath + "/information/userinfo/getuseridbytoken";
                break;
        }
        return urlBase;
    }
    //获取token的接口地址
    public static String getOauthTokenUrl() {
        // The production URL is oauthHost plus /oauth/token with no oauthApiPath. Every other
        // branch inserts oauthApiPath between host and /oauth/token.
        String urlBase = oauthHost + "/oauth/token";
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + oauthApiPath + "/oauth/token";
            case ENV_TEST_110:
                urlBase = test101AuthHost + oauthApiPath + "/oauth/token";
                break;
            case ENV_DEBUG:
            case ENV_CUSTOM:
                urlBase = debugWebBase + oauthApiPath + "/oauth/token";
                break;
        }
        return urlBase;
    }

    public static String getFileServerBase() {
        // ENV_TEST_110 keeps the production file host. Debug uses the 8055 route picked by
        // setDebugMode, and ENV_CUSTOM uses customFileUrl when it is set.
        String host = fileManageHost;
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + fileApiPath;
            case ENV_TEST_110:
                break;
            case ENV_DEBUG:
                host = debug8055ApiBase + fileApiPath;
                break;
            case ENV_CUSTOM:
                if (!TextUtils.isEmpty(customFileUrl))
                    host = customFileUrl;
                break;
        }
        return host;
    }


    public static String getEducationOrCustomApi() {
        String host = educationApiPrimary;
        // Unlike getEducationApiBase, a blank customEducationUrl under ENV_CUSTOM falls back to
        // the debug English API rather than the production host.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + englishApiPath;
            case ENV_TEST_110:
                host = test101ApiHost;
                break;
            case ENV_DEBUG:
                host = debugApiBase + englishApiPath;
                break;
            case ENV_CUSTOM:
                if (!TextUtils.isEmpty(customEducationUrl))
                    host = customEducationUrl;
                else
                    host = debugApiBase + englishApiPath;
                break;
        }
        return host;
    }
    //上课模块地址
    public static String getTeacherTeachingUrl() {

        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/teacher-web/teaching";
            case ENV_TEST_110:
                return teacherWeb110DebugUrl + "/teaching";
            case ENV_DEBUG:
                return teacherWebDebugUrl + "/teaching";
            default:
                return teacherWechatTeachingUrl;
        }
    }
    //商家中心
    public static String getTeacherMallUrl() {
        // Appends /mall to the teacher web base. The result equals the matching mall constant in
        // each environment.
        switch (environment) {
            case ENV_LOCAL:
                return localBackendUrl() + "/teacher-web/mall";
            case ENV_TEST_110:
                return teacherWeb110DebugUrl + "/mall";
            case ENV_DEBUG:
                return teacherWebDebugUrl + "/mall";
            default:
                return teacherWechatMallUrl;

        }
    }
    //设置开启和关闭本地启动的接口地址
    public static void setDebugMode(boolean isQkDebug) {

        // Writes the flag and all three bases together. Getters read these fields at call time, so
        // the next call sees the new routes; isUseQkDebug only sets the starting value.
        debugMode = isQkDebug;
        debugApiBase = isQkDebug ? d225Debug8099Host : debug8099Host;
        debugWebBase = isQkDebug ? d225Debug8080Host : debug8080Host;
        debug8055ApiBase = isQkDebug ? d225Debug8055Host : debug8055Host;

    }

    public static String getLocalQiaokaoApi() {
        // Only ENV_LOCAL follows backend.url. Every other code, production included, gets the
        // fixed private-network address.
        return environment == ENV_LOCAL ? localBackendUrl() + qiaokaoApiPath : "http://192.168.1.27:8085/zhl-qiaokao/api";
    }

}
