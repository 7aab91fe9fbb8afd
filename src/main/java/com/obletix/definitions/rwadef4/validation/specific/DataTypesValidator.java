/*
 * Validates the contract's types with a DataTypes validator built on a fresh result that wraps
 * this definition. The validator runs over definition.contract.types, and its messages end up in
 * the returned result.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.validation.DataTypes;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Validates the data types of the contract, with the default DataTypes options.
 */
public class DataTypesValidator implements DefinitionElementValidator {

    @Override
    public TranslationResult<Definition> validateAndAdapt(Definition definition) {
        TranslationResult<Definition> translationResult = TranslationResult.of(definition);
        DataTypes.newValidator(translationResult, definition).validateAndAdapt(definition.contract.types);
        return translationResult;
    }
}
