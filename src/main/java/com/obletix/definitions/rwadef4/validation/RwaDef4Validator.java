package com.obletix.definitions.rwadef4.validation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.helper.Rwadef4Helpers;
import com.obletix.definitions.rwadef4.validation.specific.ComponentsValidator;
import com.obletix.definitions.rwadef4.validation.specific.DataTypesValidator;
import com.obletix.definitions.rwadef4.validation.specific.DefinitionElementValidator;
import com.obletix.definitions.rwadef4.validation.specific.ElementOrderValidator;
import com.obletix.definitions.rwadef4.validation.specific.PathAndPathVariablesValidator;
import com.obletix.definitions.rwadef4.validation.specific.ResourcesValidator;
import com.obletix.definitions.rwadef4.validation.specific.SecuritySchemesValidator;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Arrays;
import java.util.List;

/**
 * Validator for a RWA Definition 4 model. Used to detect issues and fix them when needed
 */
public class RwaDef4Validator {

    /**
     * Runs in list order on the same definition, so each validator sees the adaptations made by
     * the ones before it.
     */
    private static final List<DefinitionElementValidator> VALIDATORS = Arrays.asList(
        new SecuritySchemesValidator(),
        new DataTypesValidator(),
        new ComponentsValidator(),
        new ResourcesValidator(),
        new PathAndPathVariablesValidator(),
        new ElementOrderValidator());

    /**
     * Validate and adapt the Deifnition 4 model to a valid RWA Definition. If errors were not recoverables,
     * they were accumulated in the {@link TranslationResult}
     * @param definition to validate
     * @return a TranslationResult with the validated and clean definition if valid, or the messages for the user
     */
    public static TranslationResult<Definition> validateAndAdapt(Definition definition) {

        // Sequential reduce: it starts from a result holding the input definition and folds in
        // each validator's result with combineMessages.
        return VALIDATORS.stream()
                .map(validator -> validator.validateAndAdapt(definition))
                .reduce(TranslationResult.of(definition), TranslationResult::combineMessages);
    }

    /**
     * Validate and adapt the Deifnition 4 model to a valid RWA Definition after its import
     * @param definition to validate
     */
    public static void cleanAfterImport(Definition definition) {
        // Runs before validation so that the validators see the elements it marks.
        Rwadef4Helpers.recursiveMarkStuffWithNoNameIfNeeded(definition);

        // The returned messages are discarded; only the in-place adaptations of the definition
        // remain.
        validateAndAdapt(definition);
    }
}
