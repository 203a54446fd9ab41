package app.network.gson;

import b3.a0_2;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import i4.i;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements i<a0_2, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(
            Gson gson,
            TypeAdapter<T> adapter
    ) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(a0_2 value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.d());
        try {
            T result = adapter.read(jsonReader);
            // Rejects trailing content after the first value. For example, "{}{}" fails here
            // instead of returning the first object.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

            return result;
        } finally {
            value.close();
        }
    }
}
