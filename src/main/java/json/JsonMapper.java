package json;

import com.google.gson.Gson;

import reflect.TypeToken;

/**
 * Maps JSON text to the app's classes by field name.
 */
public final class JsonMapper {
    public final Gson gson = new Gson();

    public <T> T fromJson(Class<T> type, String json) {
        return this.gson.fromJson(json, type);
    }

    public JsonAdapter getAdapter(TypeToken typeToken) {
        return new JsonAdapter(this.gson.getAdapter(typeToken.token));
    }
}
