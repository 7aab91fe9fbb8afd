package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Additional headers and query parameters required to use the security scheme.
 */
@JsonPropertyOrder({"headers", "queryParameters"})
public class SecuritySchemeDescribedBy implements DefinitionElementChild {
    // There is no fragment field; the technical path fragment is always "describedBy".
    @JsonIgnore
    private DefinitionElement parent;
    /**
     * the headers
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");
    /**
     * the query parameters
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> queryParameters = new UuidMap<>(this, "queryParameters", "Query parameter");

    /**
     * Setter as declared for SecuritySchemeDescribedBy
     *
     * @param headers a map of headers indexed per uuid
     * @return itself
     */
    @JsonSetter("headers")
    public SecuritySchemeDescribedBy headers(Map<UUID, DataType<?>> headers) {
        // Refills the existing map instead of assigning a new one, so the field keeps the UuidMap
        // built with this object as owner under "headers".
        this.headers.clear();
        this.headers.putAll(headers);
        return this;
    }

    /**
     * Helper method to append a Header to the headers of this SecuritySchemeDescribedBy
     *
     * @param header a Header to attach
     * @return itself
     */
    public SecuritySchemeDescribedBy attachHeader(DataType<?> header) {
        headers.attachChild(header);
        return this;
    }

    /**
     * Setter as declared for SecuritySchemeDescribedBy
     *
     * @param queryParameters a map of query parameters indexed per uuid
     * @return itself
     */
    @JsonSetter("queryParameters")
    public SecuritySchemeDescribedBy queryParameters(Map<UUID, DataType<?>> queryParameters) {
        // Refills the existing map instead of assigning a new one, so the field keeps the UuidMap
        // built with this object as owner under "queryParameters".
        this.queryParameters.clear();
        this.queryParameters.putAll(queryParameters);
        return this;
    }

    /**
     * Helper method to attach a QueryParameter to this SecuritySchemeDescribedBy
     *
     * @param queryParameter a QueryParameter to attach to this SecuritySchemeDescribedBy
     * @return itself
     */
    public SecuritySchemeDescribedBy attachQueryParameter(DataType<?> queryParameter) {
        queryParameters.attachChild(queryParameter);
        return this;
    }

    @Override
    public void setParent(DefinitionElement parent) {
        this.parent = parent;
    }

    @Override
    public DefinitionElement getParent() {
        return parent;
    }

    @Override
    public String getTechnicalPathFragment() {
        // This is a fixed value that matches the describedBy field name in SecurityScheme.
        return "describedBy";
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Adds no segment to the functional path.
        return Optional.empty();
    }
}
