package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * An audio that a courseware uploads for its audio blocks.
 */
public class SmartUploadAudio implements Serializable {
    public String Id;
    public String Path;
}
