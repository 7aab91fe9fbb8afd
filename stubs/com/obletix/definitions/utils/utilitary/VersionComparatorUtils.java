// Stand-in for the maker's definitions utils library: dotted version comparison, written from its callers.
package com.obletix.definitions.utils.utilitary;

public final class VersionComparatorUtils {

    private VersionComparatorUtils() {
    }

    public static Version is(String version) {
        return new Version(version);
    }

    /**
     * A dotted version compared part by part as integers; a missing part counts as 0, so "4" equals "4.0.0".
     */
    public static final class Version {

        private final long[] parts;

        private Version(String version) {
            this.parts = parse(version);
        }

        public boolean lowerThan(String other) {
            return compareTo(other) < 0;
        }

        public boolean greaterThan(String other) {
            return compareTo(other) > 0;
        }

        public boolean greaterThanOrEquals(String other) {
            return compareTo(other) >= 0;
        }

        private int compareTo(String other) {
            final long[] otherParts = parse(other);
            final int length = Math.max(parts.length, otherParts.length);
            for (int i = 0; i < length; i++) {
                final long mine = i < parts.length ? parts[i] : 0L;
                final long theirs = i < otherParts.length ? otherParts[i] : 0L;
                if (mine != theirs) {
                    return Long.compare(mine, theirs);
                }
            }
            return 0;
        }

        private static long[] parse(String version) {
            if (version == null) {
                throw new IllegalArgumentException("A version is required");
            }
            final String trimmed = version.trim();
            if (trimmed.isEmpty()) {
                throw new IllegalArgumentException("A version is required");
            }
            final String[] pieces = trimmed.split("\\.", -1);
            final long[] numbers = new long[pieces.length];
            for (int i = 0; i < pieces.length; i++) {
                try {
                    numbers[i] = Long.parseLong(pieces[i]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Not a dotted numeric version: " + version, e);
                }
                if (numbers[i] < 0) {
                    throw new IllegalArgumentException("Not a dotted numeric version: " + version);
                }
            }
            return numbers;
        }
    }
}
