/*
 * Common type for an inline response and a reference to one, both exposing the status.
 */
package com.obletix.definitions.rwadef4.responses;

import com.obletix.definitions.rwadef4.technical.ComponentElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

public interface ResponseOrReference extends DefinitionElementChild, ComponentElement {
    String getStatus();
}
