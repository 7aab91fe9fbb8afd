package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * One step of RwaDef4Validator. It adapts the definition in place and returns it with the
 * warnings of each fix.
 */
public interface DefinitionElementValidator {

    TranslationResult<Definition> validateAndAdapt(Definition definition);
}
