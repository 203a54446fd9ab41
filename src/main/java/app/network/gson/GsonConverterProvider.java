/*
 * Retrofit converter factory that, for each request or response type Retrofit asks about, looks up
 * the Gson TypeAdapter for that type and hands it, with the Gson instance, to the matching JSON
 * converter. createDefault uses a Gson with default settings, and create accepts a configured one
 * but rejects null up front. The constructor is private, so instances come only through these
 * factories.
 */
package app.network.gson;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Retrofit;
import retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterProvider extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterProvider createDefault() {
        return create(new Gson());
    }

    public static GsonConverterProvider create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterProvider(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved here once, and the returned converter reuses it for every value
        // it writes.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    private GsonConverterProvider(Gson gson) {
        this.gson = gson;
    }
}
