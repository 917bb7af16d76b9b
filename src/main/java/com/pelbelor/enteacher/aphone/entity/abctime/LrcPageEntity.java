/*
 * One page of timing data: the page number and its sentence sections.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class LrcPageEntity implements Serializable {
    public int page_number;
    public List<LrcSectionsEntity> sections;
}
