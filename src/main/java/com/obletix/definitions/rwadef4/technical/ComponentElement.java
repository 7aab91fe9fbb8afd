package com.obletix.definitions.rwadef4.technical;

/**
 * An element that can be declared as a component; the name is null when it is not one.
 */
public interface ComponentElement {

    String getComponentName();
}
