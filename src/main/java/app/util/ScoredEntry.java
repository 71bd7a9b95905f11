/*
 * Holds shape groups with a character, weight, score, label and tag. hashCode depends only on the
 * character, tag and label, so entries that differ in any other field can share a hash.
 */
package app.util;

import com.airbnb.lottie.model.content.ShapeGroup;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ScoredEntry {
    private final List<ShapeGroup> items;
    private final char character;
    private final double weight;
    private final double score;
    private final String label;

    private final String tag;

    public ScoredEntry(List<ShapeGroup> items, char character, double weight, double score, String label, String tag) {
        this.items = items;
        this.character = character;
        this.weight = weight;
        this.score = score;
        this.label = label;
        this.tag = tag;
    }

    @Override
    public int hashCode() {

        return hash(character, tag, label);
    }

    // Calls hashCode on tag and label, so both must be non-null. Example: character 'A' (65), tag
    // "a" (97) and label "b" (98) give (65×31+97)×31+98 = 65570. Larger values wrap silently on
    // int overflow.
    public static int hash(char character, String tag, String label) {
        return ((((character) * 31) + tag.hashCode()) * 31) + label.hashCode();
    }

    public List<ShapeGroup> getItems() {
        return items;
    }

    public double getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    public double getScore() {
        return score;
    }
}
