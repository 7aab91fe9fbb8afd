/*
 * Turns serialized definitions from a string, file path, URL or stream into a validated
 * Definition, and prints a Definition back out. Each reader detects or receives a media type, gets
 * the matching Jackson mapper from the shared provider, binds a Definition, and then runs the same
 * post-processing and validation step. Parse failures surface as MalformedDefinitionException and
 * other I/O failures as RuntimeException. The class holds no state and is reached through
 * RWADEF4_MAPPER.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.helper.Rwadef4Helpers;
import com.obletix.definitions.rwadef4.validation.RwaDef4Validator;
import com.obletix.definitions.utils.exceptions.MalformedDefinitionException;
import com.obletix.definitions.utils.utilitary.MediaType;
import com.obletix.definitions.utils.utilitary.SingleTypeDefinitionMapper;
import com.obletix.definitions.utils.utilitary.UrlUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;

public class Rwadef4Mapper implements SingleTypeDefinitionMapper<Definition> {

    /**
     * Single shared instance; the constructor is private, so callers go through this field.
     */
    public final static Rwadef4Mapper RWADEF4_MAPPER = new Rwadef4Mapper();

    private static final String PARSE_ERROR_MESSAGE = "Can't parse Rwadef4 definition";

    private Rwadef4Mapper() {

    }

    /**
     * Runs three tree passes in a fixed order (strip overrides inside references, link parents,
     * mark unnamed elements) before validation, so the validator sees a tree with parent links in
     * place; the result of validateAndAdapt is returned as is.
     */
    private static TranslationResult<Definition> setupAndValidateDefinition(Definition definition) {
        Rwadef4Helpers.recursiveRemoveOverridesInReferences(definition);
        Rwadef4Helpers.recursiveSetParent(definition);
        Rwadef4Helpers.recursiveMarkStuffWithNoNameIfNeeded(definition);

        return RwaDef4Validator.validateAndAdapt(definition);
    }

    public TranslationResult<Definition> fromString(final String serializedDefinition) {
        // The content of the text, not a caller hint, decides which mapper reads it.
        MediaType mediaType = MediaType.detectFromString(serializedDefinition);
        try {
            Definition genericDefinition = Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getMapper(mediaType).readValue(serializedDefinition, Definition.class);
            return setupAndValidateDefinition(genericDefinition);
        } catch (JsonProcessingException e) {
            throw new MalformedDefinitionException(PARSE_ERROR_MESSAGE, e);
        }
    }

    public TranslationResult<Definition> fromPath(Path serializedDefinitionPath) {
        MediaType mediaType = MediaType.detectFromPath(serializedDefinitionPath);
        try {
            Definition genericDefinition = Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getMapper(mediaType).readValue(serializedDefinitionPath.toFile(), Definition.class);
            return setupAndValidateDefinition(genericDefinition);
        } catch (JsonProcessingException e) {
            throw new MalformedDefinitionException(PARSE_ERROR_MESSAGE, e);
        } catch (IOException e) {
            // JsonProcessingException extends IOException and is caught first, so only non-parse
            // I/O errors, such as an unreadable file, arrive here.
            throw new RuntimeException(PARSE_ERROR_MESSAGE, e);
        }
    }

    public TranslationResult<Definition> fromUrl(final URL serializedDefinitionUrl) {
        MediaType mediaType = MediaType.detectFromURL(serializedDefinitionUrl);
        try {
            // The media type is guessed from the URL before the stream is opened through
            // UrlUtils.getSecureUrlInputStream.
            Definition genericDefinition = Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getMapper(mediaType).readValue(UrlUtils.getSecureUrlInputStream(serializedDefinitionUrl), Definition.class);
            return setupAndValidateDefinition(genericDefinition);
        } catch (JsonProcessingException e) {
            throw new MalformedDefinitionException(PARSE_ERROR_MESSAGE, e);
        } catch (IOException e) {
            throw new RuntimeException(PARSE_ERROR_MESSAGE, e);
        }
    }

    /**
     * Nothing is detected here: the caller's media type alone chooses the mapper.
     */
    public TranslationResult<Definition> fromStream(InputStream inputStream, MediaType mediaType) {
        try {
            Definition genericDefinition = Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getMapper(mediaType).readValue(inputStream, Definition.class);
            return setupAndValidateDefinition(genericDefinition);
        } catch (JsonProcessingException e) {
            throw new MalformedDefinitionException(PARSE_ERROR_MESSAGE, e);
        } catch (IOException e) {
            throw new RuntimeException(PARSE_ERROR_MESSAGE, e);
        }
    }

    @Override
    public String print(Definition definition, MediaType mediaType) {
        try {
            // Serializes with the mapper for the requested media type; failures are wrapped as
            // unchecked without the parse message.
            return Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getMapper(mediaType).writeValueAsString(definition);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
