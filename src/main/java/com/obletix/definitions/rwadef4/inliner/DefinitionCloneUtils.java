package com.obletix.definitions.rwadef4.inliner;

import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Deep copies of definition elements, used to inline a component at each place that references it.
 */
public class DefinitionCloneUtils {

    /**
     * Copies the element through its public clone method, then replaces each map, list and child
     * element of the copy by its own copy. Every UuidMap of the copy gets new random keys and
     * belongs to the copy, so two copies of one component share no map, element or id.
     */
    public static Object cloneAndRefreshWithNewIds(Object element) {
        try {
            Object copy = element.getClass().getMethod("clone").invoke(element);
            for (Field field : copy.getClass().getFields()) {
                Object value = field.get(copy);
                if (value instanceof UuidMap) {
                    field.set(copy, copyWithNewIds((UuidMap<DefinitionElementChild>) value, (DefinitionElement) copy));
                } else if (value instanceof DefinitionElementChild) {
                    DefinitionElementChild child = (DefinitionElementChild) cloneAndRefreshWithNewIds(value);
                    child.setParent((DefinitionElement) copy);
                    field.set(copy, child);
                } else if (value instanceof List) {
                    field.set(copy, new ArrayList<>((List<?>) value));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(String.format("Can't copy %s", element.getClass().getCanonicalName()), e);
        }
    }

    private static UuidMap<DefinitionElementChild> copyWithNewIds(UuidMap<DefinitionElementChild> map, DefinitionElement owner) {
        UuidMap<DefinitionElementChild> copy = map.emptyCopyFor(owner);
        map.values().forEach(value -> {
            if (value == null) {
                copy.put(UUID.randomUUID(), null);
            } else {
                copy.attachChild((DefinitionElementChild) cloneAndRefreshWithNewIds(value));
            }
        });
        return copy;
    }
}
