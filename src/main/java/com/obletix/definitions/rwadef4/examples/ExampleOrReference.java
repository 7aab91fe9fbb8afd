package com.obletix.definitions.rwadef4.examples;

import com.obletix.definitions.rwadef4.technical.ComponentElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

/**
 * Common interface for all kind of examples (Example or ExampleReference).
 */
public interface ExampleOrReference extends DefinitionElementChild, ComponentElement {
}
