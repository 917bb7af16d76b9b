/*
 * Decodes a custom IM element whose data bytes hold a JSON object keyed by businessID into display
 * fields, then lets ChatMessage choose the layout. Three business IDs are handled. group_create
 * fills name and a group-created hint; live_card fills name, id and title; live_end fills id,
 * totalMember and a viewer-count hint. The raw JSON text is kept in jsonString whether or not
 * parsing succeeds.
 */
package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends ChatMessage{
    public static final String KEY_BUSINESSID = "businessID";
    private static final String KEY_LIVEID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_NAME = "name";
    public static final String KEY_OPUSER = "opUser";
    private static final String KEY_TOTAL_MEMBER = "totalMember";
    private static final String BUSINESS_LIVE_CARD = "live_card";
    private static final String BUSINESS_LIVE_END = "live_end";
    public static final String BUSINESS_CREATE_GROUP = "group_create";

    private String businessID;
    private String hint;
    private String id;
    private String title;
    private String name;
    private boolean isHavekey_businessid;
    private String desc;
    private String jsonString;
    /**
     * initiator, houseNum and desc are filled only through their setters; parsing never writes
     * them.
     */
    private String initiator;
    private String totalMember;
    private String houseNum;

    public String getBusinessID() {
        return businessID;
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public String getId() {
        return id;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHavekey_businessid() {
        return isHavekey_businessid;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHavekey_businessid(boolean havekey_businessid) {
        isHavekey_businessid = havekey_businessid;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        // new String(byte[]) decodes the bytes with the platform default charset.
        jsonString = new String(v2TIMMessage.getCustomElem().getData());
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The base switch checks this flag before reading businessID. If the data is not a
            // JSON object, the flag keeps its prior value, which is false on a new instance, and
            // the message shows as a card.
            isHavekey_businessid = jsonObject.has(KEY_BUSINESSID);
            if (isHavekey_businessid){
                businessID = jsonObject.getString(KEY_BUSINESSID);
                if (businessID.equals(BUSINESS_CREATE_GROUP)){
                    // getString throws when a key is missing. For group_create without opUser,
                    // businessID is already set and hint stays null, yet the base class still
                    // picks the system-hint layout.
                    name = jsonObject.getString(KEY_OPUSER);
                    hint = name + "发起了群聊。 本群成员来自同一组织，为内部群，请放心安全沟通。";
                }else if (businessID.equals(BUSINESS_LIVE_CARD)) {
                    name = jsonObject.getString(KEY_NAME);
                    id = jsonObject.getString(KEY_LIVEID);
                    title = jsonObject.getString(KEY_TITLE);
                }else if (businessID.equals(BUSINESS_LIVE_END)) {
                    id = jsonObject.getString(KEY_LIVEID);
                    totalMember = jsonObject.getString(KEY_TOTAL_MEMBER);
                    // With totalMember "12" the hint reads 直播已结束，12人观看了该直播。
                    hint = "直播已结束，" + totalMember + "人观看了该直播。";
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and execution continues to the super call, so the
            // base fields are still filled.
            e.printStackTrace();
        }
        // Called last, so the businessID fields read by the base switch are already set.
        super.setV2TIMMessage(v2TIMMessage);
    }
}
