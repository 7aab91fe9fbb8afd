package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.utils.jsonreferences.JsonReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Resolves the local JSON references of a definition ("#/contract/types/&lt;uuid&gt;"), stepping
 * from the definition through public fields and UuidMap keys, as Jackson writes them.
 */
public class ReferenceResolver {

    public enum RecursivenessOption {
        /**
         * Follows the target while it is itself a reference.
         */
        RECURSIVE,
        /**
         * Stops after one step, whatever the target is.
         */
        NON_RECURSIVE
    }

    public static Optional<ReferenceChain> resolveRwadef4Reference(Definition definition, ReferenceElement reference) {
        return resolveRwadef4Reference(definition, reference, RecursivenessOption.RECURSIVE);
    }

    /**
     * Empty when a step of the chain names nothing. A reference met twice ends the walk as
     * circular.
     */
    public static Optional<ReferenceChain> resolveRwadef4Reference(Definition definition, ReferenceElement reference, RecursivenessOption recursivenessOption) {
        List<ReferenceElement> chain = new ArrayList<>();
        ReferenceElement current = reference;
        while (true) {
            chain.add(current);
            Object target = resolvePointer(definition, current.getReferencedElementJsonReference());
            if (target == null) {
                return Optional.empty();
            }
            if (recursivenessOption == RecursivenessOption.NON_RECURSIVE || !(target instanceof ReferenceElement)) {
                return Optional.of(new ReferenceChain(target, chain, -1));
            }
            // Elements are compared by identity: none of them overrides equals.
            int firstMeeting = chain.indexOf(target);
            if (firstMeeting >= 0) {
                return Optional.of(new ReferenceChain(target, chain, firstMeeting));
            }
            current = (ReferenceElement) target;
        }
    }

    private static Object resolvePointer(Definition definition, String reference) {
        if (!JsonReference.isValidJsonReference(reference)) {
            return null;
        }
        Object current = definition;
        for (String fragment : reference.substring(2).split("/")) {
            current = step(current, fragment);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private static Object step(Object current, String fragment) {
        try {
            if (current instanceof UuidMap) {
                return ((UuidMap<?>) current).get(UUID.fromString(fragment));
            }
            return current.getClass().getField(fragment).get(current);
        } catch (IllegalArgumentException | ReflectiveOperationException e) {
            // Not a UUID, or no public field of that name: the step names nothing.
            return null;
        }
    }
}
