// Stand-in for the maker's definitions utils library: Jackson mappers per media type, written from their callers.
package com.obletix.definitions.utils.mapper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.obletix.definitions.utils.utilitary.MediaType;

import java.util.Objects;

public class GenericObjectMapperProvider {

    private final ObjectMapper jsonMapper;
    private final ObjectMapper yamlMapper;

    protected GenericObjectMapperProvider() {
        this.jsonMapper = configure(new ObjectMapper());
        this.yamlMapper = configure(new ObjectMapper(new YAMLFactory()));
    }

    private static ObjectMapper configure(ObjectMapper mapper) {
        // The same as the deprecated setSerializationInclusion(NON_NULL): null values are not written.
        mapper.setDefaultPropertyInclusion(JsonInclude.Value.construct(JsonInclude.Include.NON_NULL, JsonInclude.Include.NON_NULL));
        return mapper;
    }

    public ObjectMapper getMapper(MediaType mediaType) {
        Objects.requireNonNull(mediaType, "mediaType");
        switch (mediaType) {
            case JSON:
                return jsonMapper;
            case YAML:
                return yamlMapper;
            default:
                throw new IllegalArgumentException("Unsupported media type: " + mediaType);
        }
    }
}
