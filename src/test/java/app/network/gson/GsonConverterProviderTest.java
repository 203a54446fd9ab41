/*
 * Checks that the response body converter from GsonConverterProvider throws JsonIOException when a
 * JSON object is followed by a second one, even though the Gson it wraps is lenient.
 */
package app.network.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.sellelor.SelleLor.Dev.network.objects.BlankRequest;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

public class GsonConverterProviderTest {
    @Test(expected = JsonIOException.class)
    public void rejectsTrailingContent() throws Exception {
        // lenient, so the reader itself lets the second document through
        GsonConverterProvider.create(new GsonBuilder().setLenient().create()).responseBodyConverter(BlankRequest.class, null, null)
                .convert(ResponseBody.create(MediaType.get("application/json"), "{\"status\":\"success\"}{}"));
    }
}
