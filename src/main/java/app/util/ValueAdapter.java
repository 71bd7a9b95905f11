package app.util;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Lottie's package-private ValueParser: reads one value, scaled.
 */
public interface ValueAdapter<V> {

    V parse(JsonReader reader, float scale) throws IOException;
}
