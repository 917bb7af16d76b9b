/*
 * Event carrying a businessId from the TYPE_ constants and two agencies, fromAgency and toAgency,
 * which the sender assigns after construction.
 */
package com.pelbelor.enteacher.aphone.eventbus.contact;

import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

public class AgencySelectEvent {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public int businessId;
    public AgencyEntity fromAgency;
    public AgencyEntity toAgency;
    public AgencySelectEvent(int businessId){
        this.businessId = businessId;
    }
}
