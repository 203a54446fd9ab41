package app.network.gson;

import b3.a0_2;
import b3.y_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import i4.f0_2;
import i4.i;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Each converter gets a fresh adapter from the shared Gson, so every converter created here
 * follows that instance's serialization settings.
 */
public final class GsonConverterProvider extends i.a_2 {
    private final Gson gson;

    public static GsonConverterProvider createDefault() {
        return create(new Gson());
    }

    public static GsonConverterProvider create(Gson gson) {
        // Rejects a null Gson up front, so neither converter can ever hold a null instance.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterProvider(gson);
    }

    @Override
    public i<?, y_2> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, f0_2 retrofit) {
        // The full declared Type is passed, so generic types such as lists keep their element type
        // when the adapter is chosen.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public i<a0_2, ?> d(Type type, Annotation[] annotations, f0_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    private GsonConverterProvider(Gson gson) {
        this.gson = gson;
    }
}
