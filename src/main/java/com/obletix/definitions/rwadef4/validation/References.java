package com.obletix.definitions.rwadef4.validation;

import com.google.common.base.Joiner;
import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.references.ReferenceChain;
import com.obletix.definitions.rwadef4.references.ReferenceMessage;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * Factory for validators that check rwadef4 references; every problem found is added to the
 * translation result as a warning, never thrown.
 */
public class References {

    /**
     * Parent type name passed to the messages when a datatype reference is reported.
     */
    static final String TYPE_ATTRIBUTE = "type";

    /**
     * Creates a validator for rwadef4 references
     */
    public static Validator newValidator(TranslationResult<Definition> translationResult, Definition definitionToValidate) {
        return new Validator(translationResult, definitionToValidate);
    }

    /**
     * Validator for rwadef4 references
     */
    public static class Validator {

        private final TranslationResult<Definition> translationResult;
        private final Definition definition;

        private Validator(TranslationResult<Definition> translationResult, Definition definition) {
            this.translationResult = translationResult;
            this.definition = definition;
        }

        /**
         * Validate a reference to a datatype given a {@link ElementPath} of the original element, and the name of a DataType
         *
         * @param referencePath path to the refence to check
         * @param dataTypeStringReference the string reference to check (should be "#/..")
         * @return true if valid, false if not
         */
        public boolean validateDatatypeReference(ElementPath referencePath, String dataTypeStringReference) {

            // Wraps the string in a ReferenceDataType so it can go through validateReference; this
            // wrapper is local and is not added to the definition.
            ReferenceDataType fakeReferenceDataType = new ReferenceDataType()
                .type(dataTypeStringReference);

            return validateDatatypeReference(referencePath, fakeReferenceDataType);
        }

        /**
         * Validate a reference to a datatype given a {@link ElementPath} of the original element, and the reference datatype
         *
         * @param referencePath path to the refence to check
         * @param referenceDataType the data type reference to validate
         * @return true if valid, false if not
         */
        public boolean validateDatatypeReference(ElementPath referencePath, ReferenceDataType referenceDataType) {

            return validateReference(referencePath, TYPE_ATTRIBUTE, referenceDataType, (target) -> {
                if(target instanceof DataType) {
                    return true;
                }

                RwaDef4ValidationMessage.REFERENCE_NON_DATA_TYPE.addMessage(translationResult, referencePath, ValidationMessage.Type.warning);
                return false;
            });
        }

        /**
         * Validate a reference to a response given a {@link ElementPath} of the original element,
         * and the reference datatype
         *
         * @param responsePath path to the response and its associated reference
         * @param responseReference the response reference
         * @return true if valid, false if not
         */
        public boolean validateResponseReference(ElementPath responsePath, ResponseReference responseReference) {

            // The cast is needed because name(...) does not return ReferenceDataType, while
            // type(...) does.
            ReferenceDataType fakeReferenceDataType = (ReferenceDataType) new ReferenceDataType()
                .type(responseReference.reference)
                .name(responseReference.status);

            return validateReference(responsePath, "response",
                    fakeReferenceDataType, (target) -> {
                        if (target instanceof Response) {
                            return true;
                        }

                        RwaDef4ValidationMessage.REFERENCE_NON_RESPONSE.addMessage(translationResult, responsePath, ValidationMessage.Type.warning);
                        return false;
                    });
        }

        /**
         * Validate a reference to a section given a {@link ElementPath} of the original element, and the type of the section
         *
         * @param sectionReferencePath path to the refence to check
         * @param sectionReference the string reference to check (should be "#/..")
         * @return true if valid, false if not
         */
        public boolean validateSectionReference(ElementPath sectionReferencePath, String sectionReference) {

            ReferenceDataType fakeReferenceDataType = new ReferenceDataType()
                    .type(sectionReference);

            return validateReference(sectionReferencePath, "section", fakeReferenceDataType, (target) -> {
                if(target instanceof Section) {
                    return true;
                }

                RwaDef4ValidationMessage.REFERENCE_NON_SECTION.addMessage(translationResult, sectionReferencePath, ValidationMessage.Type.warning);
                return false;
            });
        }

        /**
         * Validate a reference given a {@link ElementPath} of the original element, the name of the field,
         * and a {@link ReferenceDataType} representing the direct reference
         * @param referencePath path to the refence to check
         * @param referenceDataType the refecense data ype to validate
         * @param targetPredicate predicate to apply to the targeted Object if the taget existence was validated (nullable if not needed)
         * @return true if valid, false if not
         */
        public boolean validateReference(ElementPath referencePath, String referenceParentTypeName, ReferenceDataType referenceDataType, @Nullable Predicate<Object> targetPredicate) {
            // Syntax is checked first: a malformed reference is reported as broken and is never
            // resolved.
            if (!JsonReference.isValidJsonReference(referenceDataType.getReferencedElementJsonReference())) {
                ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(translationResult, referencePath, ValidationMessage.Type.warning);
                return false;
            }

            // Resolves through chained references to the final target; an empty result means the
            // chain could not be followed to its end.
            Optional<ReferenceChain> optionalReferenceChain = ReferenceResolver.resolveRwadef4Reference(definition, referenceDataType);

            boolean referenceIsValid = true;
            if (optionalReferenceChain.isPresent()) {
                ReferenceChain referenceChain = optionalReferenceChain.get();
                // Only a reference that is itself part of the cycle is flagged; one that merely
                // leads into a cycle still reaches the target check. The message lists the chain
                // names separated by commas, so every chain element must be a ReferenceDataType or
                // the cast throws ClassCastException.
                if (referenceChain.isCircular && referenceChain.isReferenceInCycle(referenceDataType)) {
                    referenceIsValid = false;
                    RwaDef4ValidationMessage.REFERENCE_CYCLE_MEMBER.addMessage(translationResult, referencePath, ValidationMessage.Type.warning,
                            referenceParentTypeName,  Joiner.on(", ").join(referenceChain.chain.stream()
                                    .map(r -> ((ReferenceDataType)r).name)
                                    .collect(Collectors.toList())));
                }

                // The target type is checked only when no cycle was reported, so a cycle warning
                // and a wrong-type warning are never both emitted for one reference.
                if (referenceIsValid && targetPredicate != null) {
                    referenceIsValid = targetPredicate.test(referenceChain.target);
                }
            } else {
                // Full resolution failed, so only the first step is tried. If that direct target
                // exists, the reference is accepted and the target predicate is not applied.
                Optional<ReferenceChain> optionalDirectReference = ReferenceResolver.resolveRwadef4Reference(definition, referenceDataType, ReferenceResolver.RecursivenessOption.NON_RECURSIVE);
                if (!optionalDirectReference.isPresent()) {
                    referenceIsValid = false;
                    // The parent type name fills both message arguments.
                    RwaDef4ValidationMessage.REFERENCE_NON_EXISTING_OBJECT.addMessage(translationResult, referencePath,
                            ValidationMessage.Type.warning, referenceParentTypeName, referenceParentTypeName);
                }
            }

            // False only tells the caller; the user-facing outcome is the warnings already added.
            return referenceIsValid;
        }
    }
}
