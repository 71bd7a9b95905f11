package app.util;

import java.io.IOException;

public class ItemParser {
    private static final JsonReader2.Options FIELD_NAMES = JsonReader2.Options.of("nm", "mm", "hd");

    private ItemParser() {
    }

    public static Mask parse(JsonReader2 reader) throws IOException {
        String name = null;
        Mask.MaskMode maskMode = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    maskMode = Mask.MaskMode.forId(reader.nextInt());
                    break;
                case 2:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        return new Mask(name, maskMode, hidden);
    }
}
