package unnamed;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** The JSON form of a saved item (favourite channels, the cached home). */
public final class SavedItems {
    private SavedItems() {
    }

    /** The item saved as {id, kind, title, image, url, number, year, tmdb}; "" stands for none. */
    public static ChannelInfo fromJson(JSONObject obj) throws org.json.JSONException {
        return new ChannelInfo(obj.getString("id"), MediaType.valueOf(obj.getString("kind")), obj.getString("title"),
                emptyToNull(obj.optString("image")), null, null, emptyToNull(obj.optString("year")), null, null,
                emptyToNull(obj.optString("url")), obj.optInt("number"), 0L, null, 0f, null,
                emptyToNull(obj.optString("tmdb")), 0, null);
    }

    public static JSONObject toJson(ChannelInfo item) throws org.json.JSONException {
        return new JSONObject().put("id", item.id).put("kind", item.kind.name()).put("title", item.title)
                .put("image", item.image == null ? "" : item.image).put("url", item.url == null ? "" : item.url)
                .put("number", item.number).put("year", item.year == null ? "" : item.year)
                .put("tmdb", item.tmdbId == null ? "" : item.tmdbId);
    }

    /** The items of a saved list; one that does not read back is skipped. */
    public static ArrayList<ChannelInfo> parseItems(JSONArray array) {
        ArrayList<ChannelInfo> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                items.add(fromJson(array.getJSONObject(i)));
            } catch (Exception skipped) {
            }
        }
        return items;
    }

    /** The saved home feed (CoroutineTask state 4, read back by ChannelListLoader2.loadFromDisk): the kids' or the others'. */
    public static java.io.File cacheFile(android.content.Context context, boolean kids) {
        return new java.io.File(context.getFilesDir(), kids ? "accueil-enfants.json" : "accueil.json");
    }

    private static String emptyToNull(String s) {
        return s.isEmpty() ? null : s;
    }
}
