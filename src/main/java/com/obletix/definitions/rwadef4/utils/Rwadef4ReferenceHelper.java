package com.obletix.definitions.rwadef4.utils;

/**
 * Helpers over the JSON references of a definition.
 */
public class Rwadef4ReferenceHelper {

    private static final String COMPONENTS_REFERENCE_PREFIX = "#/components/";

    /**
     * True for a reference into the components, such as "#/components/headers/&lt;uuid&gt;".
     */
    public static boolean isComponentReference(String reference) {
        return reference != null && reference.startsWith(COMPONENTS_REFERENCE_PREFIX);
    }
}
