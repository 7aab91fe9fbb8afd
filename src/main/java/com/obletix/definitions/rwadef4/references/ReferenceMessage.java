/*
 * Lists the message codes about references, and each constant pairs a code with the i18n key that
 * ConversionMessage exposes for looking up its text.
 */
package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * Messages about the references themselves, with codes built as in RwaDef4ValidationMessage.
 */
public enum ReferenceMessage implements ConversionMessage {

    INVALID_BROKEN_REFERENCE("INTERNAL_4_INVALID_BROKEN_REFERENCE", "RWADEF4_INVALID_BROKEN_REFERENCE");

    private final String code;
    private final String i18nKey;

    /**
     * Both strings are fixed per constant.
     */
    ReferenceMessage(String code, String i18nKey) {
        this.code = code;
        this.i18nKey = i18nKey;
    }

    @Override
    public String getI18nKey() {
        return i18nKey;
    }

    @Override
    public String getCode() {
        return code;
    }
}
