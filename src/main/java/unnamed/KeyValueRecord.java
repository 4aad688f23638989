/*
 * Wraps a JSONObject parsed once in the constructor; later reads just look up keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record whose values are kept under keys in a cache string (a JSON object). A string that does
 * not parse gives a record with no keys.
 */
public class KeyValueRecord {
    public JSONObject values;

    public KeyValueRecord() {
        values = new JSONObject();
    }

    public KeyValueRecord(String cache) {
        try {
            values = new JSONObject(cache);
        } catch (JSONException | NullPointerException e) {
            values = new JSONObject();
        }
    }

    public boolean hasKey(String key) {
        return values.has(key);
    }

    public String getValue(String key) {
        // A missing key gives null, not an empty string, and a non-string value comes back as its
        // string form.
        return values.optString(key, null);
    }
}
