/*
 * Reads a transform object one name at a time, sends each recognised key to a keyframe or value
 * parser, skips unknown keys, then builds a LayerTransform. Neutral values, such as a static (0,0)
 * anchor or a static (1,1) scale, become null before construction. Opacity and the start and end
 * opacities pass through as parsed. A 3D rotation key adds a warning to the context and is then
 * read as ordinary rotation.
 */
package app.util;

import android.graphics.PointF;

import java.io.IOException;

/**
 * Parses a layer transform from a JSON reader.
 */
public class TransformParser {

  /**
   * Each name's position is the index selectName returns, and switch cases 0 to 9 depend on it.
   * Inserting or reordering names shifts every later case.
   */
  private static JsonReader2.Options propertyNames = JsonReader2.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");

  private static JsonReader2.Options keyNames = JsonReader2.Options.of("k");

  /**
   * No instances; all work goes through the static parseTransform.
   */
  private TransformParser() {
  }

  private static boolean isEmptyRotation(AnimatablePath animatablePath) {
    return animatablePath == null
        || (animatablePath.isStatic() && (((PointF) ((Keyframe) animatablePath.getKeyframes()
        .get(0)).startValue).equals(0, 0)));
  }

  /**
   * Because && binds tighter than ||, a StaticValue at (0,0) is kept. Only other static values
   * whose first keyframe is (0,0) count as empty.
   */
  private static boolean isEmptyPosition(AnimatableValue2<PointF, PointF> animatableValue) {
    return animatableValue == null
        || !(animatableValue instanceof StaticValue)
        && animatableValue.isStatic() && ((PointF) ((Keyframe) animatableValue.getKeyframes()
        .get(0)).startValue).equals(0, 0);
  }

  private static boolean isEmptyOpacity(AnimatableFloat animatableFloat) {
    return animatableFloat == null
        || (animatableFloat.isStatic() && (Float) ((Keyframe) animatableFloat.getKeyframes()
        .get(0)).startValue == 0f);
  }

  private static boolean isDefaultScale(AnimatableScale animatableScale) {
    return animatableScale == null
        || (animatableScale.isStatic() && (((ScaleValue) ((Keyframe) animatableScale
        .getKeyframes()
        .get(0)).startValue).equals(1f, 1f)));
  }

  private static boolean isEmptyStrokeWidth(AnimatableFloat animatableFloat) {
    return animatableFloat == null
        || (animatableFloat.isStatic() && (Float) ((Keyframe) animatableFloat.getKeyframes()
        .get(0)).startValue == 0f);
  }

  private static boolean isEmptyInnerRadius(AnimatableFloat animatableFloat) {
    return animatableFloat == null
        || (animatableFloat.isStatic() && (Float) ((Keyframe) animatableFloat.getKeyframes()
        .get(0)).startValue == 0f);
  }

  public static LayerTransform parseTransform(JsonReader2 reader, AnimationContext context)
      throws IOException {

    // When the reader is at an object start, the object is opened here and closed after the loop.
    // Otherwise the caller has already entered it, and only the remaining names are read.
    boolean isReaderArray = reader.peek() == JsonReader2.Token.BEGIN_OBJECT;
    if (isReaderArray) {
      reader.beginObject();
    }

    AnimatablePath tAnchor = null;
    AnimatableValue2<PointF, PointF> tPosition = null;
    AnimatableScale tScale = null;
    AnimatableFloat tRotation = null;
    AnimatableColor tOpacity = null;
    AnimatableFloat tEndOpacity = null;
    AnimatableFloat tStartOpacity = null;
    AnimatableFloat tSkew = null;
    AnimatableFloat tSkewAngle = null;

    while (reader.hasNext()) {
      switch (reader.selectName(TransformParser.propertyNames)) {
        case 0:
          reader.beginObject();
          while (reader.hasNext()) {
            // Inside the anchor object only "k" is parsed; every other name and its value are
            // skipped so the reader stays aligned.
            if (reader.selectName(keyNames) != 0) {
              reader.skipName();
              reader.skipValue();
            } else {
              tAnchor = KeyframeParser.parsePath(reader, context);
            }
          }
          reader.endObject();
          break;
        case 1:
          tPosition = KeyframeParser.parsePosition(reader, context);
          break;
        case 2:
          tScale = ParserUtils.parseScale(reader, context);
          break;
        case 3:
          context.addWarning("Lottie doesn't support 3D layers.");
          // Falls through: "rz" is read as the rotation.
        case 4:
          tRotation = ParserUtils.parseFloat(reader, context, false);
          // Make sure the rotation starts with a keyframe of 0.
          if (tRotation.getKeyframes().isEmpty()) {
            // An empty list gets one keyframe built from 0f values ending at the context's end
            // frame. A first keyframe with a null start value is replaced the same way, so the
            // Float unboxing in isEmptyOpacity has a value to read.
            tRotation.getKeyframes().add(new Keyframe(context, 0f, 0f, null, 0f, context.getEndFrame()));
          } else if (((Keyframe) tRotation.getKeyframes().get(0)).startValue == null) {
            tRotation.getKeyframes().set(0, new Keyframe(context, 0f, 0f, null, 0f, context.getEndFrame()));
          }
          break;
        case 5:
          tOpacity = ParserUtils.parseInteger(reader, context);
          break;
        case 6:
          tStartOpacity = ParserUtils.parseFloat(reader, context, false);
          break;
        case 7:
          tEndOpacity = ParserUtils.parseFloat(reader, context, false);
          break;
        case 8:
          tSkew = ParserUtils.parseFloat(reader, context, false);
          break;
        case 9:
          tSkewAngle = ParserUtils.parseFloat(reader, context, false);
          break;
        default:
          // Unrecognised keys are skipped together with their values, so extra keys in the data do
          // not stop parsing.
          reader.skipName();
          reader.skipValue();
      }
    }

    if (isReaderArray) {
      reader.endObject();
    }

    // Arguments are positional, and start and end opacity are both AnimatableFloat, so swapping
    // them would still compile. For example, a static skew of 0 becomes null through
    // isEmptyInnerRadius, while a skew of 5 is passed through.
    return new LayerTransform(isEmptyRotation(tAnchor) ? null : tAnchor,
        isEmptyPosition(tPosition) ? null : tPosition,
        isDefaultScale(tScale) ? null : tScale, isEmptyOpacity(tRotation) ? null : tRotation,
        tOpacity, tStartOpacity, tEndOpacity, isEmptyInnerRadius(tSkew) ? null : tSkew,
        isEmptyStrokeWidth(tSkewAngle) ? null : tSkewAngle);
  }
}
