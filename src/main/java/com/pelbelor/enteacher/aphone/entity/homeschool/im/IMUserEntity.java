/*
 * Holds a chat user account record: uid, login user name and password, plus id, add time, client
 * id, nickname and status fields.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool.im;

import java.io.Serializable;

public class IMUserEntity implements Serializable {

    /**
     * add_time : 1575884473
     * client_id :
     * id : 8
     * status : 1
     * uid : 138
     */

    public long uid;
    public String user_name;
    public String password;


    public int add_time;
    public String client_id;
    public int id;
    public String nick_name;
    public int status;

}
