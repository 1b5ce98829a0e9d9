package unnamed;

import org.json.JSONObject;

/** The JSON form of a saved item (favourite channels). */
public final class Motion {
    private Motion() {
    }

    /** The item saved as {id, kind, title, image, url, number, year, tmdb}; "" stands for none. */
    public static ChannelInfo fromJson(JSONObject obj) throws org.json.JSONException {
        return new ChannelInfo(obj.getString("id"), MediaType.valueOf(obj.getString("kind")), obj.getString("title"),
                emptyToNull(obj.optString("image")), null, null, emptyToNull(obj.optString("year")), null, null,
                emptyToNull(obj.optString("url")), obj.optInt("number"), 0L, null, 0f, null,
                emptyToNull(obj.optString("tmdb")), 0, null);
    }

    private static String emptyToNull(String s) {
        return s.isEmpty() ? null : s;
    }
}
