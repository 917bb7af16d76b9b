package app.harvest.types;

import com.baidu.uaq.agent.android.harvest.type.b_2;
import com.baidu.uaq.agent.android.harvest.type.b_2.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class Harvestable implements b_2 {

    public final a_2 type;

    public Harvestable(a_2 type) {
        this.type = type;
    }

    @Override
    public JSONObject z() {
        return null;
    }

    @Override
    public JSONArray U() {
        return null;
    }

    public void requireField(String field) {
        if(field == null || field.length() == 0) throw new IllegalArgumentException("Missing Harvestable field.");
    }

    @Override
    public a_2 bk() {
        return this.type;
    }

    /**
     * Returns "" for a type other than ARRAY or OBJECT. The base z() and U() return null, so bl()
     * throws unless the matching one is overridden.
     */
    @Override
    public Object az() {
        Object result = "";

        switch(type) {
            case ARRAY:
                result = this.U();
                break;
            case OBJECT:
                result = this.z();
                break;
        }

        return result;
    }

    @Override
    public String bl() {
        return this.az().toString();
    }
}
