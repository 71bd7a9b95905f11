package app.util;

import java.util.List;

/**
 * Keeps the link rows whose comma-separated names include one of the given names.
 */
public class NameFilter implements ResultCallback<LinkRecord> {
    private final List<String> names;

    public NameFilter(List<String> names) {
        this.names = names;
    }

    @Override
    public boolean accept(LinkRecord item) {
        if (item.b == null || names == null) {
            return false;
        }
        for (String name : item.b.split(",")) {
            if (names.contains(name.trim())) {
                return true;
            }
        }
        return false;
    }
}
