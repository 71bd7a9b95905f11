/*
 * Adapts Gson's tree-based JsonSerializer and JsonDeserializer to the streaming TypeAdapter API.
 * Reads parse a whole JsonElement before deserializing it, and writes build an element before
 * streaming it out. When one side is missing, that direction goes to the adapter Gson picks next
 * after the factory that created this one. SingleTypeFactory decides which requested types get
 * such an adapter: one exact type, its raw class, or any subtype of a class.
 */
package app.util;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    private final TreeContext context = new TreeContext();
    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    public final Gson gson;
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory skipPast;
    private TypeAdapter<T> delegate;

    public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory skipPast) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = skipPast;
    }

    private TypeAdapter<T> getDelegate() {
        TypeAdapter<T> d = this.delegate;
        // Fetched lazily and cached. Passing skipPast makes Gson skip this adapter's own factory,
        // so the delegate is the next matching adapter rather than this one again.
        return d != null ? d : (this.delegate = this.gson.getDelegateAdapter(this.skipPast, this.typeToken));
    }

    public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, exactType, false, null);
    }

    public static TypeAdapterFactory newFactoryWithMatchRawType(TypeToken<?> exactType, Object typeAdapter) {
        // Raw matching is on only when the token has no type arguments. For List.class it is true,
        // so List<String> requests also match; for List<String> it is false.
        boolean matchRawType = exactType.getType() == exactType.getRawType();
        return new SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
    }

    public static TypeAdapterFactory newFactoryForRawType(Class<?> hierarchyType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, null, false, hierarchyType);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (this.deserializer == null) {
            return this.getDelegate().read(in);
        }
        JsonElement value = Streams.parse(in);
        // A JSON null becomes null without the deserializer being called.
        return value.isJsonNull() ? null : this.deserializer.deserialize(value, this.typeToken.getType(), this.context);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (this.serializer == null) {
            this.getDelegate().write(out, value);
        } else if (value == null) {
            // Nulls are written directly, so the serializer never receives null.
            out.nullValue();
        } else {
            JsonElement tree = this.serializer.serialize(value, this.typeToken.getType(), this.context);
            Streams.write(tree, out);
        }
    }

    /**
     * Routes nested serialize and deserialize calls from user code back into the same Gson
     * instance, so registered adapters also apply to child values.
     */
    public final class TreeContext implements JsonSerializationContext, JsonDeserializationContext {

        private TreeContext() {
        }

        @Override
        public <R> R deserialize(JsonElement json, java.lang.reflect.Type typeOfT) throws JsonParseException {
            return TreeTypeAdapter.this.gson.fromJson(json, typeOfT);
        }

        @Override
        public JsonElement serialize(Object src) {
            return TreeTypeAdapter.this.gson.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, java.lang.reflect.Type typeOfSrc) {
            return TreeTypeAdapter.this.gson.toJsonTree(src, typeOfSrc);
        }
    }

    public static final class SingleTypeFactory implements TypeAdapterFactory {
        private final TypeToken<?> typeToken;
        private final boolean matchRawType;
        private final Class<?> hierarchyType;
        private final JsonSerializer<?> serializer;
        private final JsonDeserializer<?> deserializer;

        public SingleTypeFactory(Object typeAdapter, TypeToken<?> exactType, boolean matchRawType, Class<?> hierarchyType) {
            this.serializer = typeAdapter instanceof JsonSerializer 
                    ? (JsonSerializer) typeAdapter 
                    : null;
            this.deserializer = typeAdapter instanceof JsonDeserializer
                    ? (JsonDeserializer) typeAdapter
                    : null;

            // Throws IllegalArgumentException when the object is neither a serializer nor a
            // deserializer.
            $Gson$Preconditions.checkArgument(this.serializer != null || this.deserializer != null);

            this.typeToken = exactType;
            this.matchRawType = matchRawType;
            this.hierarchyType = hierarchyType;
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // With a token, the factory matches the exact type or, if raw matching is enabled, the
            // raw class. Without a token, it matches any type whose raw class is hierarchyType or
            // a subtype. Returning null lets Gson try its other factories.
            boolean matches = this.typeToken != null
                    ? this.typeToken.equals(type) || (this.matchRawType && this.typeToken.getType() == type.getRawType())
                    : this.hierarchyType.isAssignableFrom(type.getRawType());
            return matches
                    ? new TreeTypeAdapter<>((JsonSerializer<T>) this.serializer, (JsonDeserializer<T>) this.deserializer, gson, type, this)
                    : null;
        }
    }
}
