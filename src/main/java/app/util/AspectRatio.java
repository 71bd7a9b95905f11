package app.util;

import com.google.android.exoplayer2.util.Assertions;
import androidx.annotation.Nullable;

/**
 * Immutable width and height pair with a fixed flag.
 */
public final class AspectRatio {

  public static final AspectRatio IDENTITY = new AspectRatio(/* aspectRatio= */ 1);

  /** Width of the aspect ratio. */
  public final float aspectWidth;

  /** Height of the aspect ratio. */
  public final float aspectHeight;

  /** Whether the aspect ratio is fixed. */
  public final boolean fixed;

  /** Width times 1000, rounded. */
  private final int scaleMillis;

  /**
   * Creates a ratio with the given width and a height of 1 that is not fixed.
   *
   * @param aspectRatio The desired aspect ratio.
   */
  public AspectRatio(float aspectRatio) {
    this(aspectRatio, 1, false);
  }

  /**
   * Creates a ratio that is not fixed.
   *
   * @param aspectWidth The desired aspect width.
   * @param aspectHeight The desired aspect height.
   */
  public AspectRatio(float aspectWidth, float aspectHeight) {
    this(aspectWidth, aspectHeight, false);
  }

  /**
   * Creates a ratio. Width and height must be positive.
   *
   * @param aspectWidth The desired aspect width.
   * @param aspectHeight The desired aspect height.
   * @param fixed Whether the aspect ratio is fixed.
   */
  public AspectRatio(float aspectWidth, float aspectHeight, boolean fixed) {
    Assertions.checkArgument(aspectWidth > 0f);
    Assertions.checkArgument(aspectHeight > 0f);

    this.aspectWidth = aspectWidth;
    this.aspectHeight = aspectHeight;
    this.fixed = fixed;
    scaleMillis = (int) Math.round(aspectWidth * 1000);
  }

  /**
   * Multiplies an input value by the width times 1000, rounded.
   *
   * @param value input value.
   * @return scaled output.
   */
  public long scale(long value) {
    return value * scaleMillis;
  }


  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || AspectRatio.class != obj.getClass()) {
      return false;
    }

    AspectRatio ratio = (AspectRatio) obj;
    return aspectWidth == ratio.aspectWidth
        && aspectHeight == ratio.aspectHeight
        && fixed == ratio.fixed;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Float.floatToRawIntBits(aspectWidth);
    result = 31 * result + Float.floatToRawIntBits(aspectHeight);
    result = 31 * result + (fixed ? 1 : 0);
    return result;
  }
}
