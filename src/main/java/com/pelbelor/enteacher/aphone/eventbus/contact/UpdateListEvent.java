/*
 * Event pairing a target selector, defined by TYPE_ONE and TYPE_TWO, with the chosen agencies. The
 * constructor sets both, and the list reference is kept as passed.
 */
package com.pelbelor.enteacher.aphone.eventbus.contact;

import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.List;

public class UpdateListEvent {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public int whoWillBeUpdated;
    public List<AgencyEntity> choosedList;

    public UpdateListEvent(int whoWillBeUpdate, List<AgencyEntity> choosedList) {
        this.whoWillBeUpdated = whoWillBeUpdate;
        this.choosedList = choosedList;
    }


}
