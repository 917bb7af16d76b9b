/*
 * Base for harvested data. The type fixed at construction decides whether asJson, and so
 * toJsonString, renders through asJsonArray or asJsonObject.
 */
package app.harvest.types;

import com.baidu.uaq.agent.android.harvest.type.HarvestableData;
import com.baidu.uaq.agent.android.harvest.type.HarvestableData.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class Harvestable implements HarvestableData {

    /**
     * Because the field is final, an instance's encoding shape cannot change after it is built.
     */
    public final Type type;

    public Harvestable(Type type) {
        this.type = type;
    }

    @Override
    public JSONObject asJsonObject() {
        return null;
    }

    @Override
    public JSONArray asJsonArray() {
        return null;
    }

    public void requireField(String field) {
        // Throws IllegalArgumentException for null or zero-length values. A string of spaces
        // passes.
        if(field == null || field.length() == 0) throw new IllegalArgumentException("Missing Harvestable field.");
    }

    @Override
    public Type getType() {
        return this.type;
    }

    /**
     * Returns "" for a type other than ARRAY or OBJECT. The base asJsonObject() and asJsonArray()
     * return null, so toJsonString() throws unless the matching one is overridden.
     */
    @Override
    public Object asJson() {
        Object result = "";

        switch(type) {
            case ARRAY:
                result = this.asJsonArray();
                break;
            case OBJECT:
                result = this.asJsonObject();
                break;
        }

        return result;
    }

    @Override
    public String toJsonString() {
        return this.asJson().toString();
    }
}
