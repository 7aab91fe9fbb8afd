/*
 * Runs the component checks on one shared result. The path variables, then the query parameters,
 * then the headers go through ResourcesValidator.validateParameters, each with its own pair of
 * messages. After them, each non-null response goes through validateResponse. The result wraps the
 * definition passed in and collects every message.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_HEADER;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_PATH_VARIABLE;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_QUERY_PARAMETER;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_PATH_VARIABLE_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_QUERY_PARAMETER_WITHOUT_NAME;

import com.obletix.definitions.rwadef4.Components;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Objects;

/**
 * Validates the components: path variables, query parameters and headers as component data
 * types, and the headers and bodies of the responses.
 */
public class ComponentsValidator implements DefinitionElementValidator {

    @Override
    public TranslationResult<Definition> validateAndAdapt(Definition definition) {
        TranslationResult<Definition> translationResult = TranslationResult.of(definition);
        // The components are read without a null check, so definition.components must be set
        // before this step.
        Components components = definition.components;
        // Each call passes the messages named for a null entry and for an entry without a name,
        // and passes true for all three kinds.
        ResourcesValidator.validateParameters(translationResult, definition, components.pathVariables,
                IGNORED_NULL_PATH_VARIABLE, IGNORED_PATH_VARIABLE_WITHOUT_NAME, true);
        ResourcesValidator.validateParameters(translationResult, definition, components.queryParameters,
                IGNORED_NULL_QUERY_PARAMETER, IGNORED_QUERY_PARAMETER_WITHOUT_NAME, true);
        ResourcesValidator.validateParameters(translationResult, definition, components.headers,
                IGNORED_NULL_HEADER, IGNORED_HEADER_WITHOUT_NAME, true);
        // Null responses are filtered out, so validateResponse only receives actual responses.
        components.responses.values().stream().filter(Objects::nonNull)
                .forEach(response -> ResourcesValidator.validateResponse(translationResult, definition, response));
        return translationResult;
    }
}
