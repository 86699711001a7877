package com.quararex.mhh.common.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * MhhHttp's reading rules on top of Gson's own: a reply read as Void is skipped, and an empty
 * string where an object, a list or a boxed number is expected (the server's way of saying
 * "none") reads as null.
 */
public class MhhTypeAdapter implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        final Class<? super T> raw = type.getRawType();
        // Null hands these types to Gson's own adapters. An empty string for a primitive field
        // therefore still fails as it does in Gson.
        if (raw == String.class || raw == Object.class || (raw.isPrimitive() && raw != void.class)) {
            return null;
        }
        // The delegate skips this factory, so wrapping it does not recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // A Void reply is skipped whatever its JSON shape.
                if (raw == Void.class || raw == void.class) {
                    in.skipValue();
                    return null;
                }
                // Strings stay strings for text types, enums and Character. For other types, ""
                // reads as null, and "12" for an Integer is reread through a JsonPrimitive.
                if (in.peek() == JsonToken.STRING && !CharSequence.class.isAssignableFrom(raw)
                        && !raw.isEnum() && raw != Character.class) {
                    String s = in.nextString();
                    // Whitespace-only values such as " " also count as empty.
                    if (s.trim().isEmpty()) {
                        return null;
                    }
                    return delegate.fromJsonTree(new com.google.gson.JsonPrimitive(s));
                }
                return delegate.read(in);
            }
        };
    }
}
