package unnamed;

import org.json.JSONObject;

/** JSON reading helpers of the app. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The value of key as text, or null when it is absent or JSON null. */
    public static String optStringOrNull(JSONObject obj, String key) {
        return obj.isNull(key) ? null : obj.optString(key);
    }
}
