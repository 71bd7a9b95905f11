/*
 * Ordered, synchronized list of class-to-ResourceEncoder entries. register appends an entry and
 * registerFirst puts it in front. find returns the encoder of the first entry whose class is the
 * requested class or one of its supertypes. So if an Object entry comes before a String entry,
 * find(String.class) returns the Object encoder.
 */
package app.util;

import com.bumptech.glide.load.ResourceEncoder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TypeRegistry {
    private final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <Z> void register(@NonNull Class<Z> dataClass, @NonNull ResourceEncoder<Z> encoder) {
        entries.add(new Entry<>(dataClass, encoder));
    }

    @Nullable
    public synchronized <Z> ResourceEncoder<Z> find(@NonNull Class<Z> dataClass) {
        for (int index = 0, size = entries.size(); index < size; index++) {
            Entry<?> entry = entries.get(index);
            if (entry.matchesType(dataClass)) {
                // The unchecked cast holds because matchesType ensured that the requested class is
                // assignable to the entry's type.
                return (ResourceEncoder<Z>) entry.target;
            }
        }
        return null;
    }

    public synchronized <Z> void registerFirst(@NonNull Class<Z> dataClass, @NonNull ResourceEncoder<Z> encoder) {
        entries.add(0, new Entry<>(dataClass, encoder));
    }

    public static final class Entry<T> {
        private final Class<T> type;
        public final ResourceEncoder<T> target;

        public Entry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
            this.type = dataClass;
            this.target = encoder;
        }

        public boolean matchesType(@NonNull Class<?> dataClass) {
            return type.isAssignableFrom(dataClass);
        }
    }
}
