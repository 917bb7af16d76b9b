/*
 * Parsed question content: the trunk plus its target and arrow lists, which QInfoEntity builds
 * from its JSON content with Gson.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;
import java.util.List;

public class QDetailEntity implements Serializable {
    public QTrunkEntity trunk;
    public List<QTargetEntity> targets;
    public List<QArrowEntity> arrows;
}
