package app.util;

import java.io.IOException;

/**
 * 浮点适配器
 */
public class FloatAdapter implements ValueAdapter<Float> {

    public static final FloatAdapter INSTANCE = new FloatAdapter();
    private FloatAdapter() {
    }

    @Override
    public Float parse(JsonReader2 reader, float scale) throws IOException {
        Float f = JsonUtilsReader.readFloat(reader) * scale;
        return f;
    }
}
