// Stand-in for the maker's definitions utils library: an immutable path of element names, written from its callers.
package com.obletix.definitions.utils.conversion.elementpath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ElementPath {

    private static final String SEPARATOR = " > ";

    private final List<String> segments;

    public ElementPath() {
        this.segments = Collections.emptyList();
    }

    private ElementPath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    public ElementPath resolve(String segment) {
        final List<String> next = new ArrayList<>(segments.size() + 1);
        next.addAll(segments);
        next.add(segment);
        return new ElementPath(next);
    }

    public ElementPath resolve(String segment, int index) {
        return resolve(segment + "[" + index + "]");
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ElementPath && segments.equals(((ElementPath) o).segments));
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(SEPARATOR, segments);
    }
}
