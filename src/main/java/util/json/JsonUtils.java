package util.json;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for providing some useful utils for JSON
 * operations.
 *
 */
public class JsonUtils {

    private static final Logger LOGGER = Logger.getLogger(JsonUtils.class.getName());

    /**
     * This method is responsible for testing whether content of an input
     * value is binary.
     *
     * @param value at form of {@link Object}. It can be an instance of
     * {@link JSONObject} or {@link JSONArray}.
     * @return <b>true</b>, if content of given value is a binary value.
     * Otherwise, returns <b>false</b>.
     */
    private static boolean containsBinaryValue(final Object value) {

        if (value == null) {
            return false;
        }

        if (value instanceof byte[]) {
            return true;

        } else if (value instanceof JSONArray) {

            final JSONArray jsonArray = (JSONArray) value;
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {

                final Object dataValue;
                try {
                    // JSON null entries become Java null, which the null check above reports as
                    // non-binary.
                    dataValue = jsonArray.isNull(i) ? null : jsonArray.get(i);

                } catch (final JSONException ex) {
                    // A read error ends the whole search with false, even if a later element holds
                    // binary data.
                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONArray", ex);
                    return false;
                }

                if (containsBinaryValue(dataValue)) {
                    return true;
                }
            }
        } else if (value instanceof JSONObject) {

            final JSONObject jsonObject = (JSONObject) value;
            final Iterator<String> jsonKeys = jsonObject.keys();
            while (jsonKeys.hasNext()) {

                final String key = jsonKeys.next();

                final Object dataValue;
                try {
                    dataValue = jsonObject.get(key);

                } catch (final JSONException ex) {
                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONObject", ex);
                    return false;
                }

                if (containsBinaryValue(dataValue)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This method is responsible for testing whether given input value contains at
     * least one binary value at its state.
     *
     * @param value at form of {@link Object}.
     * @return <b>true</b>, if given value contains at least one binary value.
     * Otherwise, returns <b>false</b>.
     */
    public static boolean containsBinaryData(final Object value) {
        // Public entry point; it accepts any object, and only byte[], JSONArray and JSONObject can
        // give true.
        return containsBinaryValue(value);
    }

    /**
     * Only static utilities here; the private constructor blocks instantiation.
     */
    private JsonUtils() {
        // Default constructor.
    }
}
