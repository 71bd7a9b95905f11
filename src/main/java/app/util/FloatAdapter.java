/*
 * Singleton adapter that reads a JSON number at unit scale, multiplies it by the requested scale
 * and returns it boxed.
 */
package app.util;

import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import java.io.IOException;

/**
 * 浮点适配器
 */
public class FloatAdapter implements ValueAdapter<Float> {

    public static final FloatAdapter INSTANCE = new FloatAdapter();
    private FloatAdapter() {
    }

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        Float f = FloatParser.INSTANCE.parse(reader, 1f) * scale;
        return f;
    }
}
