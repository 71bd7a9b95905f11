/*
 * Reads one stroke-style JSON object from a streaming reader into a ShapeGroup, matching keys
 * against a fixed option table and passing animated values to ParserUtils. The reader must already
 * be inside the object: the loop reads fields until hasNext is false and leaves the closing brace
 * to the caller. Defaults are applied after the loop, so the order of keys in the JSON does not
 * matter.
 */
package app.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图形组解析
 */
public class ShapeGroupParser
{
    /**
     * Keys of each dash entry: "n" names the kind of entry and "v" holds its animated value.
     */
    private static final JsonReader2.Options VALUES = JsonReader2.Options.of("n", "v");
    /**
     * The position of each key in this table is its case number in the switch below, so reordering
     * the table changes the mapping.
     */
    private static JsonReader2.Options NAMES = JsonReader2.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");

    private ShapeGroupParser() {}

    public static ShapeGroup parse(JsonReader2 reader, AnimationContext context) throws IOException
    {
        List<AnimatableFloat> dashPattern = new ArrayList<>();
        String name = null;
        AnimatableFloat offset = null;
        AnimatableColor color = null;
        AnimatableFloat width = null;
        ShapeGroup.ShapeGroupType lineCap = null;
        ShapeGroup.ShapeFillRule lineJoin = null;
        float miterLimit = 0f;
        boolean hidden = false;
        AnimatableInteger opacity = null;

        while (reader.hasNext())
        {
            switch (reader.selectName(NAMES))
            {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = ParserUtils.parseColor(reader, context);
                    break;
                case 2:
                    width = ParserUtils.parseFloat(reader, context);
                    break;
                case 3:
                    opacity = ParserUtils.parseInteger(reader, context);
                    break;
                case 4:
                    // JSON values are 1-based, so 1 picks the first enum constant; 0 or a value
                    // above the constant count throws ArrayIndexOutOfBoundsException.
                    lineCap = ShapeGroup.ShapeGroupType.values()[reader.nextInt() - 1];
                    break;
                case 5:
                    lineJoin = ShapeGroup.ShapeFillRule.values()[reader.nextInt() - 1];
                    break;
                case 6:
                    // Stays 0 when the key is absent.
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                case 8:
                    // Each array element is an object whose "n" and "v" fields are read in the
                    // inner loop.
                    reader.beginArray();
                    while (reader.hasNext())
                    {
                        String n = null;
                        AnimatableFloat val = null;
                        reader.beginObject();
                        while (reader.hasNext())
                        {
                            switch (reader.selectName(VALUES))
                            {
                                case 0:
                                    n = reader.nextString();
                                    break;
                                case 1:
                                    val = ParserUtils.parseFloat(reader, context);
                                    break;
                                default:
                                    // Unknown keys inside an entry are skipped together with their
                                    // values.
                                    reader.skipName();
                                    reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // Each entry must carry "n", because switching on a null String throws
                        // NullPointerException. "o" sets the offset, "g" and "d" both append to
                        // dashPattern and flag the context, and other kinds are dropped.
                        switch (n)
                        {
                            case "o":
                                offset = val;
                                break;
                            case "g":
                            case "d":
                                context.setHasDashPattern(true);
                                dashPattern.add(val);
                                break;
                        }
                    }
                    reader.endArray();
                    // A single dash value is duplicated, so [4] becomes [4, 4].
                    if (dashPattern.size() == 1)
                        dashPattern.add(dashPattern.get(0));
                    break;
                default:
                    // Unknown top-level keys are skipped whole.
                    reader.skipValue();
            }
        }

        // A missing opacity becomes a constant keyframe of 100; width, color, lineCap and lineJoin
        // stay null when absent.
        if (opacity == null)
            opacity = new AnimatableInteger(Collections.singletonList(new Keyframe<>(100)));

        return new ShapeGroup(name, offset, dashPattern, color, opacity, width, lineCap, lineJoin, miterLimit, hidden);
    }
}
