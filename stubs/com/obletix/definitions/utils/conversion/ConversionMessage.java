// Stand-in for the maker's definitions utils library: a message kind (implemented by enums), written from its callers.
package com.obletix.definitions.utils.conversion;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

public interface ConversionMessage {

    String getCode();

    String getI18nKey();

    default void addMessage(TranslationResult<?> translationResult, ElementPath path, ValidationMessage.Type type, Object... args) {
        translationResult.addMessage(new ValidationMessage(getCode(), getI18nKey(), path.toString(), type, args));
    }
}
