// Stand-in for the ext JSON mapper's builder: hands on to GsonBuilder.
package modules.ext.json;

import com.google.gson.GsonBuilder;

public class JsonMapperBuilder {
    /**
     * When set, null fields are written too.
     */
    public boolean optionEnabled;

    public JsonMapper build() {
        GsonBuilder builder = new GsonBuilder();
        if (optionEnabled) {
            builder.serializeNulls();
        }
        return new JsonMapper(builder.create());
    }
}
