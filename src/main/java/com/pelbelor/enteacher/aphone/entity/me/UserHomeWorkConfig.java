/*
 * Serializable wrapper around one map from subject id to homework volume count, with a string
 * constant that names the config.
 */
package com.pelbelor.enteacher.aphone.entity.me;

import java.io.Serializable;
import java.util.HashMap;

public class UserHomeWorkConfig implements Serializable {
    private static final long serialVersionUID = -2358549263083474532L;
    public static final String USER_HOMEWORK_CONFIG = "UserHomeWorkConfig";

    // key :学科id  vAlue ：册数
    private HashMap<Long, Integer> userHomeworkConfigMap;

    /**
     * Returns the stored map itself, so edits made through it change this object; it stays null
     * until a map is set.
     */
    public HashMap<Long, Integer> getUserHomeworkConfigMap() {
        return userHomeworkConfigMap;
    }

    public void setUserHomeworkConfigMap(HashMap<Long, Integer> userHomeworkConfigMap) {
        this.userHomeworkConfigMap = userHomeworkConfigMap;
    }
}
