// Stand-in for the maker's definitions utils library: the difference of two collections, written from its callers.
package com.obletix.definitions.utils.utilitary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionDiff<T> {

    /** Elements of the left collection missing from the right one, in the left's iteration order. */
    public final Set<T> onlyInLeft;
    /** Elements of the right collection missing from the left one, in the right's iteration order. */
    public final Set<T> onlyInRight;

    private CollectionDiff(Set<T> onlyInLeft, Set<T> onlyInRight) {
        this.onlyInLeft = onlyInLeft;
        this.onlyInRight = onlyInRight;
    }

    public static <T> CollectionDiff<T> diff(Collection<T> left, Collection<T> right) {
        final Collection<T> safeLeft = left == null ? Collections.emptyList() : left;
        final Collection<T> safeRight = right == null ? Collections.emptyList() : right;
        final Set<T> leftSet = new HashSet<>(safeLeft);
        final Set<T> rightSet = new HashSet<>(safeRight);

        final Set<T> onlyInLeft = new LinkedHashSet<>();
        for (T element : safeLeft) {
            if (!rightSet.contains(element)) {
                onlyInLeft.add(element);
            }
        }
        final Set<T> onlyInRight = new LinkedHashSet<>();
        for (T element : safeRight) {
            if (!leftSet.contains(element)) {
                onlyInRight.add(element);
            }
        }
        return new CollectionDiff<>(onlyInLeft, onlyInRight);
    }
}
