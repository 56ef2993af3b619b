/*
 * Holds one Gson element of a backend answer. getObject reads it as an object, and toString gives
 * its compact JSON text.
 */
package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The data of a backend answer.
 */
public class ResultElement {
    private final JsonElement element;

    public ResultElement(JsonElement element) {
        this.element = element;
    }

    public JsonObject getObject() {
        // Gson throws IllegalStateException when the element is not a JSON object.
        return element.getAsJsonObject();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
