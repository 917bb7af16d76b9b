package com.pelbelor.enteacher.aphone.config;

import zhl.common.utils.DensityUtils;

/**
 * Folder of the answers the teacher records for spoken questions, under /zhlenteacher on the
 * external storage.
 */
public class AppPaths {

    public static String getRecordDir() {
        return DensityUtils.getSdCardPath() + "/zhlenteacher/record/";
    }
}
