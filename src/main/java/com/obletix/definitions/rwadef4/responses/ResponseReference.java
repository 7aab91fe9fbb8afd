/*
 * Stands in a definition tree for a response given by a JSON reference instead of inline headers
 * and bodies. It carries the status, the component name and the reference string, with fluent
 * setters for the status and the reference. The owner sets the parent and the technical path
 * fragment, and both are left out of JSON. Its functional path segment is derived the same way as
 * an inline Response's, so both kinds of response produce the same segment.
 */
package com.obletix.definitions.rwadef4.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.Optional;

@JsonPropertyOrder({"status", "componentName", "reference"})
public class ResponseReference implements ResponseOrReference, ReferenceElement {
    /**
     * Parent
     */
    @JsonIgnore
    private DefinitionElement parent;
    /**
     * Technical path fragment
     */
    @JsonIgnore
    private String fragment;
    /**
     * Status of the response.
     */
    public String status;
    public String componentName;
    /**
     * Reference to the intended value
     */
    public String reference;

    /**
     * @param status the status attribute
     * @return itself
     */
    public ResponseReference status(String status) {
        this.status = status;
        return this;
    }

    /**
     * @param reference JsonReference to the intended value
     * @return itself
     */
    public ResponseReference reference(String reference) {
        this.reference = reference;
        return this;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public DefinitionElement getParent() {
        return parent;
    }

    @Override
    public void setParent(DefinitionElement parent) {
        this.parent = parent;
    }

    @Override
    public String getTechnicalPathFragment() {
        return fragment;
    }

    @Override
    public void setTechnicalPathFragment(String technicalPathFragment) {
        fragment = technicalPathFragment;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Like Response: the status, else the component name, else no segment.
        return EvalUtils.firstNonEmpty(new String[]{status, componentName});
    }

    // Ignored by Jackson so the value is written only through the public reference field, not a
    // second time as a property named after this getter.
    @JsonIgnore
    @Override
    public String getReferencedElementJsonReference() {
        return reference;
    }
}
