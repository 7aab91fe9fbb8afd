package com.obletix.definitions.rwadef4.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.BodiesUuidMap;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.model.NamedElement;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Descriptor of a response of the API, describing its headers and bodies.
 */
@JsonPropertyOrder({"status", "componentName", "description", "headers", "bodies"})
public class Response implements ResponseOrReference, NamedElement, Cloneable {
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
    // Component name; getName returns it, and the functional path uses it when status is empty.
    public String componentName;
    public String description;
    /**
     * Headers of the response
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");
    /**
     * Bodies of the response
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public BodiesUuidMap<DataType<?>> bodies = new BodiesUuidMap<>(this, "bodies", "Body");


    /**
     * @param status the status
     * @return itself
     */
    public Response status(String status) {
        this.status = status;
        return this;
    }

    /**
     * @param componentName the component name
     * @return itself
     */
    public Response componentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @JsonIgnore
    public String getName() {
        return this.componentName;
    }

    /**
     * @param description a string as declared for Response
     * @return itself
     */
    public Response description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Setter as declared for Response
     *
     * @param headers a map of headers indexed by uuid.
     * @return itself
     */
    @JsonSetter("headers")
    public Response headers(Map<UUID, DataType<?>> headers) {
        // Refills the existing map instead of assigning a new one, so the field keeps the UuidMap
        // built with this response as owner under "headers".
        this.headers.clear();
        this.headers.putAll(headers);
        return this;
    }

    /**
     * Helper method to attach a Header to this Response
     *
     * @param header a DataType<?> to attach
     * @return itself
     */
    public Response attachHeader(DataType<?> header) {
        headers.attachChild(header);
        return this;
    }

    /**
     * Setter as declared for Response
     *
     * @param bodies a map of bodies indexed by uuid.
     * @return itself
     */
    @JsonSetter("bodies")
    public Response bodies(Map<UUID, DataType<?>> bodies) {
        // Refills the existing map instead of assigning a new one, so the field keeps the
        // BodiesUuidMap built with this response as owner under "bodies".
        this.bodies.clear();
        this.bodies.putAll(bodies);
        return this;
    }

    /**
     * Helper method to attach a Body to this Response
     *
     * @param body a DataType<?> to attach to the Response
     * @return itself
     */
    public Response attachBody(DataType<?> body) {
        bodies.attachChild(body);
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

    /**
     * {@inheritDoc}
     */
    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Status comes first and the component name is the fallback. For example, status "404"
        // gives "404", and an empty status with component name "NotFound" gives "NotFound".
        return EvalUtils.firstNonEmpty(new String[]{status, componentName});
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so parent, fragment and the strings are shared with
        // the original.
        Response clone = (Response) super.clone();
        // Headers and bodies are cloned separately so the copy does not hold the same map objects
        // as the original.
        clone.headers = (UuidMap<DataType<?>>) headers.clone();
        clone.bodies = (BodiesUuidMap<DataType<?>>) bodies.clone();
        return clone;
    }
}
