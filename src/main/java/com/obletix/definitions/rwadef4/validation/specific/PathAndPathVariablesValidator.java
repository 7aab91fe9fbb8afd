/*
 * Wraps the definition in a new TranslationResult and passes it to FixPathAndPathVariableHelper,
 * which fixes resource paths and path variables on that result, so any messages it adds come back
 * to the caller.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.utils.helper.FixPathAndPathVariableHelper;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Normalizes the resource paths and keeps their path variables in step with them.
 */
public class PathAndPathVariablesValidator implements DefinitionElementValidator {

    @Override
    public TranslationResult<Definition> validateAndAdapt(Definition definition) {
        TranslationResult<Definition> translationResult = TranslationResult.of(definition);
        FixPathAndPathVariableHelper.fixPathAndPathVariable(translationResult);
        return translationResult;
    }
}
