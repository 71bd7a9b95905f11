package app.util;

import com.google.android.exoplayer2.util.Assertions;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentMetadataEditor {
  private final Map<String, Object> metadataMutations = new HashMap<>();
  private final List<String> removedMetadataMutations = new ArrayList<>();

  /**
   * Puts a {@code long} value mutation into this metadata editor.
   */
  public ContentMetadataEditor putLong(String name, long value) {
    return putValue(name, value);
  }

  /**
   * Puts a {@code String} value mutation into this metadata editor.
   */
  public ContentMetadataEditor putString(String name, String value) {
    return putValue(name, value);
  }

  /**
   * Puts a {@code byte[]} value mutation into this metadata editor.
   */
  public ContentMetadataEditor putBytes(String name, byte[] value) {
    byte[] value2 = Arrays.copyOf(value, value.length);
    return putValue(name, value2);
  }

  /** Adds mutations to set the content length into the given {@link ContentMetadataEditor}. */
  public static ContentMetadataEditor withLength(
      ContentMetadataEditor contentMetadataEditor, long contentLength) {
    return contentMetadataEditor.putLong("exo_len", contentLength);
  }

  /**
   * Adds a mutation to set the redirect location if {@code redirectUri != null} into the given
   * {@link ContentMetadataEditor}. If {@code redirectUri == null}, adds a mutation to remove the
   * redirect location.
   */
  public static ContentMetadataEditor withRedirect(ContentMetadataEditor contentMetadataEditor,
      @Nullable Uri redirectUri) {
    if (redirectUri == null) {
      return contentMetadataEditor.remove("exo_redir");
    }
    return contentMetadataEditor.putString("exo_redir", redirectUri.toString());
  }

  /** Returns a map with metadata mutations. */
  public Map<String, Object> toMap() {
    HashMap<String, Object> metadataMutations = new HashMap<>(this.metadataMutations);
    for (Map.Entry<String, Object> entry : metadataMutations.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof byte[]) {
        byte[] value2 = (byte[]) value;
        entry.setValue(Arrays.copyOf(value2, value2.length));
      }
    }
    return Collections.unmodifiableMap(metadataMutations);
  }

  /** Returns an unmodifiable list of metadata names to remove. */
  public List<String> getRemovedKeys() {
    return Collections.unmodifiableList(new ArrayList<>(removedMetadataMutations));
  }

  /** Adds a mutation that removes {@code name} from the metadata. */
  public ContentMetadataEditor remove(String name) {
    removedMetadataMutations.add(name);
    metadataMutations.remove(name);
    return this;
  }

  private ContentMetadataEditor putValue(String name, Object value) {
    metadataMutations.put(Assertions.checkNotNull(name), Assertions.checkNotNull(value));
    removedMetadataMutations.remove(name);
    return this;
  }
}
