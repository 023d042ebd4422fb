// Stand-in for the ext JSON mapper: hands on to Gson.
package modules.ext.json;

import com.google.gson.Gson;

public class JsonMapper {
    private final Gson gson;

    public JsonMapper() {
        this(new Gson());
    }

    JsonMapper(Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
