/*
 * Reads the fields of one JSON object into a MergePaths: "nm" gives the name, "mm" an integer mode
 * id and "hd" the hidden flag, while any other name is skipped together with its value.
 */
package app.util;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;
import java.io.IOException;

public class ItemParser {
    private static final JsonReader.Options FIELD_NAMES = JsonReader.Options.of("nm", "mm", "hd");

    private ItemParser() {
    }

    /**
     * Expects the reader to be inside the object already and stops when no name remains, without
     * consuming the closing brace; absent fields stay null or false.
     */
    public static MergePaths parse(JsonReader reader) throws IOException {
        String name = null;
        MergePaths.MergePathsMode maskMode = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    maskMode = MergePaths.MergePathsMode.forId(reader.nextInt());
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
        return new MergePaths(name, maskMode, hidden);
    }
}
