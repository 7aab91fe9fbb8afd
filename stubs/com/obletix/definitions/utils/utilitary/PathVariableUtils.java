// Stand-in for the maker's definitions utils library: path variable helpers, written from their callers.
package com.obletix.definitions.utils.utilitary;

import java.util.ArrayList;
import java.util.List;

public final class PathVariableUtils {

    private PathVariableUtils() {
    }

    /**
     * The text between each '{' and the next '}', in order: "/pets/{petId}/toys/{toyId:[0-9]+}" gives
     * ["petId", "toyId:[0-9]+"]. A '{' with no closing '}' is ignored.
     */
    public static List<String> getPathVariableNamesFromPath(String path) {
        final List<String> names = new ArrayList<>();
        if (path == null) {
            return names;
        }
        int from = 0;
        while (true) {
            final int open = path.indexOf('{', from);
            if (open < 0) {
                break;
            }
            final int close = path.indexOf('}', open + 1);
            if (close < 0) {
                break;
            }
            names.add(path.substring(open + 1, close));
            from = close + 1;
        }
        return names;
    }
}
