// Stand-in for the maker's common library: a validation message, written from its callers.
package com.obletix.common.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ValidationMessage {

    public enum Type { error, warning, info }

    private final String code;
    private final String i18nKey;
    private final String path;
    private final Type type;
    private final List<Object> args;

    public ValidationMessage(String code, String i18nKey, String path, Type type, Object... args) {
        this.code = code;
        this.i18nKey = i18nKey;
        this.path = path;
        this.type = type;
        // A copy of the array, keeping null arguments (List.of would reject them).
        final List<Object> copy = new ArrayList<>();
        if (args != null) {
            Collections.addAll(copy, args);
        }
        this.args = Collections.unmodifiableList(copy);
    }

    public String getCode() {
        return code;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public String getPath() {
        return path;
    }

    public Type getType() {
        return type;
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        text.append(type).append(' ').append(code);
        if (path != null && !path.isEmpty()) {
            text.append(" at ").append(path);
        }
        if (!args.isEmpty()) {
            text.append(' ').append(args);
        }
        return text.toString();
    }
}
