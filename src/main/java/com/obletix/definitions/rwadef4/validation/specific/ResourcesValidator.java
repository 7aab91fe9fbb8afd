/*
 * Walks each non-null resource of the contract and validates its path variables, then each
 * non-null operation: query parameters and headers as parameters, bodies as data types that may be
 * unnamed, a warning check for mixed media types, and finally the responses. Null responses and
 * response references that fail reference validation are removed before the remaining inline
 * Response values have their headers and bodies checked. Every check goes through a DataTypes
 * validator bound to the one TranslationResult that is returned. validateParameters and
 * validateResponse are package-visible, so other validators such as the security scheme one reuse
 * them.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import static com.obletix.common.validation.ValidationMessage.Type.warning;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_HEADER;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_PATH_VARIABLE;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_QUERY_PARAMETER;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_PATH_VARIABLE_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_QUERY_PARAMETER_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.MIXED_WEBFORM_NON_WEBFORM_MEDIATYPES;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.AnyofDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.FileDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.validation.DataTypes;
import com.obletix.definitions.rwadef4.validation.References;
import com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage;
import com.obletix.definitions.rwadef4.validation.ValidationUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Objects;
import java.util.Set;

/**
 * Validates the resources of the contract: their path variables, and for each operation its
 * query parameters, headers, bodies and responses.
 */
public class ResourcesValidator implements DefinitionElementValidator {

    /**
     * Matching uses Set.contains, which is exact string equality, so a media type with a parameter
     * suffix or different letter case counts as non-web-form.
     */
    private static final Set<String> WEBFORM_MEDIA_TYPES = Set.of("application/x-www-form-urlencoded", "multipart/form-data");

    @Override
    public TranslationResult<Definition> validateAndAdapt(Definition definition) {
        TranslationResult<Definition> translationResult = TranslationResult.of(definition);
        // Null resources, and null operations below, are skipped rather than removed from their
        // maps.
        definition.contract.resources.values().stream().filter(Objects::nonNull).forEach(resource -> {
            // The final false marks path variables as non-component parameters.
            validateParameters(translationResult, definition, resource.pathVariables,
                    IGNORED_NULL_PATH_VARIABLE, IGNORED_PATH_VARIABLE_WITHOUT_NAME, false);
            resource.operations.values().stream().filter(Objects::nonNull)
                    .forEach(operation -> validateOperation(translationResult, definition, operation));
        });
        return translationResult;
    }

    private static void validateOperation(TranslationResult<Definition> translationResult, Definition definition, Operation operation) {
        validateParameters(translationResult, definition, operation.queryParameters,
                IGNORED_NULL_QUERY_PARAMETER, IGNORED_QUERY_PARAMETER_WITHOUT_NAME, false);
        validateParameters(translationResult, definition, operation.headers,
                IGNORED_NULL_HEADER, IGNORED_HEADER_WITHOUT_NAME, false);
        validateBodies(translationResult, definition, operation.bodies);
        validateBodiesMediaTypes(translationResult, operation);

        // Null responses are dropped with no message from this method.
        ValidationUtils.removeValuesFromMap(operation.responses, Objects::isNull);
        References.Validator referencesValidator = References.newValidator(translationResult, definition);
        // A ResponseReference whose target fails validation is removed from the map; valid
        // references stay and are not expanded here.
        ValidationUtils.removeValuesFromMap(operation.responses, response -> response instanceof ResponseReference
                && !referencesValidator.validateResponseReference(response.getFunctionalPath(), (ResponseReference) response));
        // Only inline Response values are descended into; surviving references are not.
        operation.responses.values().stream()
                .filter(response -> response instanceof Response)
                .forEach(response -> validateResponse(translationResult, definition, (Response) response));
    }

    /**
     * Web-form media types can't be mixed with others in the bodies of one operation.
     */
    private static void validateBodiesMediaTypes(TranslationResult<Definition> translationResult, Operation operation) {
        // Counts are per media-type entry, not per body: one body with application/json and
        // another with multipart/form-data gives 1 and 1, and a single body listing both gives the
        // same, so either case triggers the warning.
        long webformMediaTypeBodies = countBodiesWithMediaTypes(operation, true);
        long otherMediaTypeBodies = countBodiesWithMediaTypes(operation, false);
        if (webformMediaTypeBodies > 0 && otherMediaTypeBodies > 0) {
            // The warning only reports; no body or media type is changed.
            MIXED_WEBFORM_NON_WEBFORM_MEDIATYPES.addMessage(translationResult, operation.getFunctionalPath(), warning);
        }
    }

    /**
     * Bodies whose mediaTypes list is null contribute nothing; the webform flag chooses which side
     * of WEBFORM_MEDIA_TYPES is counted.
     */
    private static long countBodiesWithMediaTypes(Operation operation, boolean webform) {
        return operation.bodies.values().stream()
                .filter(body -> body.mediaTypes != null)
                .flatMap(body -> body.mediaTypes.stream())
                .filter(mediaType -> WEBFORM_MEDIA_TYPES.contains(mediaType) == webform)
                .count();
    }

    /**
     * Validates the headers and bodies of a response, in an operation or in the components.
     */
    static void validateResponse(TranslationResult<Definition> translationResult, Definition definition, Response response) {
        validateParameters(translationResult, definition, response.headers, IGNORED_NULL_HEADER, IGNORED_HEADER_WITHOUT_NAME, false);
        validateBodies(translationResult, definition, response.bodies);
    }

    /**
     * Bodies need no name.
     */
    private static void validateBodies(TranslationResult<Definition> translationResult, Definition definition, UuidMap<DataType<?>> bodies) {
        // removeTypesWithoutName(false) keeps a body that has no name instead of dropping it.
        DataTypes.newValidator(translationResult, definition)
                .removeTypesWithoutName(false)
                .validateAndAdapt(bodies);
    }

    /**
     * Path variables, query parameters and headers: each kind has its own null and no-name
     * messages, and object, composed and file types are turned into strings.
     */
    static void validateParameters(TranslationResult<Definition> translationResult, Definition definition, UuidMap<DataType<?>> parameters,
                                   RwaDef4ValidationMessage nullMessage, RwaDef4ValidationMessage withoutNameMessage, boolean isComponent) {
        // A fresh DataTypes validator is built per call, carrying the caller's null and no-name
        // messages; the classes passed to withInvalidDataTypes are object, allOf, anyOf, oneOf and
        // file.
        DataTypes.newValidator(translationResult, definition)
                .usingNullTypeMessage(nullMessage)
                .usingTypeWithoutNameMessage(withoutNameMessage)
                .withInvalidDataTypes(ObjectDataType.class, AllofDataType.class, AnyofDataType.class, OneofDataType.class, FileDataType.class)
                .isComponentDataType(isComponent)
                .validateAndAdapt(parameters);
    }
}
