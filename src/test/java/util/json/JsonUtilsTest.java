/*
 * Checks that JsonUtils.containsBinaryData finds a byte array in an object nested inside an array,
 * and that plain values and JSON null alone don't count.
 */
package util.json;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilsTest {
    @Test
    public void findsBinaryDataAnywhereInTheTree() throws Exception {
        JSONObject tree = new JSONObject().put("a", 1).put("list", new JSONArray().put(JSONObject.NULL).put("x"));
        assertFalse(JsonUtils.containsBinaryData(tree));
        tree.getJSONArray("list").put(new JSONObject().put("data", new byte[]{1}));
        assertTrue(JsonUtils.containsBinaryData(tree));
    }
}
