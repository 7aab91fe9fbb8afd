// Stand-in for the maker's definitions utils library: the serialisation formats, written from their callers.
package com.obletix.definitions.utils.utilitary;

import java.net.URL;
import java.nio.file.Path;
import java.util.Locale;

public enum MediaType {
    JSON,
    YAML;

    private static final String JSON_EXTENSION = ".json";

    /**
     * JSON when the content, leading whitespace skipped, starts with an object or an array; else YAML.
     */
    public static MediaType detectFromString(String content) {
        if (content == null) {
            return YAML;
        }
        for (int i = 0; i < content.length(); i++) {
            final char c = content.charAt(i);
            // A byte order mark counts as leading whitespace here.
            if (Character.isWhitespace(c) || c == '\uFEFF') {
                continue;
            }
            return c == '{' || c == '[' ? JSON : YAML;
        }
        return YAML;
    }

    /**
     * JSON when the file name ends with .json (any case); else YAML, which reads JSON too.
     */
    public static MediaType detectFromPath(Path path) {
        if (path == null || path.getFileName() == null) {
            return YAML;
        }
        return fromName(path.getFileName().toString());
    }

    /**
     * Same rule as {@link #detectFromPath(Path)}, on the URL's path (query and fragment ignored).
     */
    public static MediaType detectFromURL(URL url) {
        if (url == null || url.getPath() == null) {
            return YAML;
        }
        return fromName(url.getPath());
    }

    private static MediaType fromName(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(JSON_EXTENSION) ? JSON : YAML;
    }
}
