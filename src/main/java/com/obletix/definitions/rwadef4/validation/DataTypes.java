/*
 * Validates one map of data types inside a definition and repairs it in place, adding warnings to
 * the shared translation result. A caller gets a Validator from newValidator, configures it with
 * the builder methods, then calls validateAndAdapt. Each level drops null entries, unnamed types,
 * arrays without items, and bad or repeated component references. It then replaces types of
 * forbidden classes, and references that fail validation, with the configured target type. Every
 * remaining type then has its examples, section and nested properties, items or composite
 * references checked, which recurses back into map validation for properties.
 */
package com.obletix.definitions.rwadef4.validation;

import com.google.common.collect.ImmutableSet;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.AnyofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.obletix.common.validation.ValidationMessage.Type.warning;
import static com.obletix.definitions.rwadef4.types.ReferenceDataType.isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName;
import static com.obletix.definitions.rwadef4.utils.Rwadef4ReferenceHelper.isComponentReference;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_DUPLICATE_COMPONENT_REFERENCE;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_DATATYPE;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_NULL_DATATYPE_EXAMPLE;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.IGNORED_TYPE_WITHOUT_NAME;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.INVALID_TYPE_REFERENCE_TRANSFORMED_TO_STRING;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE;
import static com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage.REFERENCE_NON_DATA_TYPE;
import static com.obletix.definitions.rwadef4.validation.ValidationUtils.removeNullValuesFromMap;
import static com.obletix.definitions.rwadef4.validation.ValidationUtils.removeValuesFromMap;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

/**
 * Validates data types and adapts the invalid ones.
 */
public class DataTypes {

    /**
     * These are the path segments used, with the reference's index, when a composite reference is
     * validated.
     */
    private static final String ALL_OF_ATTRIBUTE_NAME = "allOf";
    private static final String ANY_OF_ATTRIBUTE_NAME = "anyOf";
    private static final String ONE_OF_ATTRIBUTE_NAME = "oneOf";

    private static final Set<Class<?>> VALID_COMPOSITE_REFERENCE_TARGET_TYPES =
            ImmutableSet.of(ObjectDataType.class, AnyofDataType.class, OneofDataType.class, AllofDataType.class);

    /**
     * Returns a fresh validator with defaults: no forbidden classes, a string target type, unnamed
     * types removed, and not at component level.
     */
    public static Validator newValidator(TranslationResult<Definition> translationResult, Definition definition) {
        return new Validator(translationResult, definition);
    }

    public static class Validator {
        private final TranslationResult<Definition> translationResult;
        private final Definition definition;
        /**
         * Matched with getClass(), so only these exact classes count as forbidden, not their
         * subclasses.
         */
        private final List<Class<? extends DataType>> invalidDataTypeClasses = new ArrayList<>();
        private RwaDef4ValidationMessage nullTypeMessage = IGNORED_NULL_DATATYPE;
        private RwaDef4ValidationMessage typeWithoutNameMessage = IGNORED_TYPE_WITHOUT_NAME;
        private final RwaDef4ValidationMessage invalidTypeMessage = INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE;
        private boolean removeTypesWithoutName = true;

        /**
         * Only applies to the top-level map; nested properties are always validated as
         * non-component.
         */
        private boolean isComponentDataType = false;

        /**
         * Serves as the template for replacements through newInstance, and its type names the
         * target in warnings.
         */
        private DataType<?> targetDataType = new StringDataType();

        private Validator(TranslationResult<Definition> translationResult, Definition definition) {
            this.translationResult = translationResult;
            this.definition = definition;
        }

        @SafeVarargs
        public final Validator withInvalidDataTypes(Class<? extends DataType>... forbiddenDataType) {
            // Adds to the list, so repeated calls accumulate forbidden classes.
            invalidDataTypeClasses.addAll(Arrays.asList(forbiddenDataType));
            return this;
        }

        public Validator usingNullTypeMessage(RwaDef4ValidationMessage nullTypeMessage) {
            this.nullTypeMessage = nullTypeMessage;
            return this;
        }

        public Validator usingTypeWithoutNameMessage(RwaDef4ValidationMessage typeWithoutNameMessage) {
            this.typeWithoutNameMessage = typeWithoutNameMessage;
            return this;
        }

        public Validator removeTypesWithoutName(boolean removeTypesWithoutName) {
            this.removeTypesWithoutName = removeTypesWithoutName;
            return this;
        }

        public Validator isComponentDataType(boolean isComponentDataType) {
            this.isComponentDataType = isComponentDataType;
            return this;
        }

        public Validator convertInvalidDataTypesTo(DataType<?> targetDataType) {
            this.targetDataType = targetDataType;
            return this;
        }

        /**
         * The map passed in is changed in place.
         */
        public void validateAndAdapt(UuidMap<DataType<?>> dataTypes) {
            validateAndAdapt(dataTypes, isComponentDataType);
        }

        /**
         * Takes isComponentLevel as an argument instead of reading the field, so nested maps run
         * below component level while the rest of the configuration stays the same.
         */
        private void validateAndAdapt(UuidMap<DataType<?>> dataTypes, boolean isComponentLevel) {
            // Nulls go first so the predicates below can read fields of every entry; each removed
            // null adds one warning at the map's path.
            removeNullValuesFromMap(dataTypes,
                    (uuid, dataType) -> nullTypeMessage.addMessage(translationResult, dataTypes.getFunctionalPath(), warning));
            if (removeTypesWithoutName) {
                removeValuesFromMap(dataTypes,
                        (dataType) -> {
                            // Parameters or Headers are a special case where the name can be missing, if it is a reference
                            if (isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName(dataType)) {
                                // Such references are kept even without a name, at either level.
                                return false;
                            }

                            if (isComponentLevel) {
                                // A component data type needs both a component name and a name
                                return isNull(dataType.componentName) || isNull(dataType.name);
                            }

                            // Otherwise only the name is required
                            return isNull(dataType.name);
                        },
                        (uuid, dataType) -> typeWithoutNameMessage.addMessage(translationResult, dataTypes.getFunctionalPath(), warning));
            }

            // Arrays with no items are removed whether or not name removal is on, with the fixed
            // IGNORED_NULL_DATATYPE warning at the array's own path rather than the configurable
            // null message, so later steps and the recursion never see them.
            removeValuesFromMap(dataTypes,
                    dataType -> dataType instanceof ArrayDataType && ((ArrayDataType) dataType).items == null,
                    (uuid, dataType) -> IGNORED_NULL_DATATYPE.addMessage(translationResult, dataType.getFunctionalPath(), warning));

            // Remove invalid and duplicate component references
            validateAndCleanupComponentReferences(dataTypes);

            // Holds every type to be replaced by the target type, filled by both checks below
            // before any replacement is made.
            final List<DataType<?>> fixableDatatypes = new ArrayList<>();

            // Collect data types of forbidden classes so they get converted to the target data type.
            dataTypes.values().stream()
                    .filter(dataType -> invalidDataTypeClasses.contains(dataType.getClass()))
                    .forEach(dataType -> {
                        // The message arguments are the replaced type's type and the target's
                        // type, both lowercased.
                        invalidTypeMessage.addMessage(translationResult, dataType.getFunctionalPath(), warning,
                                dataType.type.toLowerCase(), targetDataType.type.toLowerCase());
                        fixableDatatypes.add(dataType);
                    });

            // Collect invalid references first, fixing them while iterating would result on concurrent modification exception on the collection
            final List<DataType<?>> invalidReferences = validateReusableDataTypeReferences(dataTypes);
            fixableDatatypes.addAll(invalidReferences);

            // Each replacement keeps its UUID key, so entries stay in place and the attribute pass
            // below sees the replaced types.
            fixInvalidDataTypesInMap(dataTypes, fixableDatatypes);

            // Object properties and array items contained by the context
            dataTypes.values().forEach(dataType -> validateDataTypeAttributes(translationResult, dataType));
        }

        private void validateAndCleanupComponentReferences(UuidMap<DataType<?>> dataTypes) {
            // Component references that fail data type validation are removed first, so the
            // duplicate check below only counts references that passed.
            final References.Validator referencesValidator = References.newValidator(translationResult, definition);
            removeValuesFromMap(dataTypes, dataType ->
                            isReferenceToAComponent.test(dataType)
                                    && !referencesValidator.validateDatatypeReference(dataType.getFunctionalPath(), (ReferenceDataType) dataType));

            // Keep only the first reference to each component.
            final Set<String> existingReferences = new HashSet<>();
            // UUIDs are gathered and removed after the loop, because removing entries while
            // forEach walks the map would change it mid-iteration.
            final List<UUID> duplicateReferences = new ArrayList<>();

            // The first reference met in the map's iteration order wins; e.g. two references with
            // the same type string keep the first, and the second is removed with one warning
            // naming that reference.
            dataTypes.forEach((uuid, dataType) -> {
                if (isReferenceToAComponent.test(dataType)) {
                    final ReferenceDataType componentReference = (ReferenceDataType) dataType;
                    if (existingReferences.contains(componentReference.type)) {
                        duplicateReferences.add(uuid);
                    } else {
                        existingReferences.add(componentReference.type);
                    }
                }
            });

            duplicateReferences.forEach(uuid -> {
                String reference = dataTypes.get(uuid).type;
                IGNORED_DUPLICATE_COMPONENT_REFERENCE.addMessage(translationResult, dataTypes.getFunctionalPath(), warning, reference);
                dataTypes.remove(uuid);
            });
        }

        /**
         * Checks every reference type, component or not; failures are returned rather than removed
         * so they can be replaced in place under their UUID.
         */
        private List<DataType<?>> validateReusableDataTypeReferences(UuidMap<DataType<?>> dataTypes) {
            final References.Validator referencesValidator = References.newValidator(translationResult, definition);
            return dataTypes.values().stream()
                    .filter(dataType -> dataType instanceof ReferenceDataType)
                    .map(dataType -> (ReferenceDataType) dataType)
                    .filter(referenceDataType -> !isReferenceDataTypeValid(referencesValidator, referenceDataType))
                    .collect(Collectors.toList());
        }

        private boolean isReferenceDataTypeValid(References.Validator referencesValidator, ReferenceDataType referenceDataType) {
            // The callback judges the resolved target: a target that is not a data type, or is of
            // a forbidden class, fails with its own warning. E.g. a reference to an object type
            // while object is forbidden is later replaced by the target type.
            return referencesValidator.validateReference(referenceDataType.getFunctionalPath(), References.TYPE_ATTRIBUTE, referenceDataType, target -> {
                if (target instanceof DataType) {
                    DataType<?> targetDataType = (DataType<?>) target;
                    boolean isValidTargetType = !invalidDataTypeClasses.contains(targetDataType.getClass());
                    if (!isValidTargetType) {
                        INVALID_TYPE_REFERENCE_TRANSFORMED_TO_STRING
                                .addMessage(translationResult, referenceDataType.getFunctionalPath(), warning, targetDataType.type.toLowerCase());
                    }
                    return isValidTargetType;
                } else {
                    REFERENCE_NON_DATA_TYPE.addMessage(translationResult, referenceDataType.getFunctionalPath(), warning);
                    return false;
                }
            });
        }

        private void fixInvalidDataTypesInMap(UuidMap<DataType<?>> parent, List<DataType<?>> invalidComponentTypes) {
            invalidComponentTypes.forEach(dataType -> {
                // The technical path fragment holds the UUID key as text; UUID.fromString throws
                // IllegalArgumentException if it is not a valid UUID.
                String uuid = dataType.getTechnicalPathFragment();
                DataType<?> fixedDataType = convertToTargetDataType(dataType, targetDataType);
                // Replace the data type using the same UUID index.
                fixedDataType.setTechnicalPathFragment(uuid);
                // The map becomes the new type's parent so its functional path resolves like that
                // of the type it replaces.
                fixedDataType.setParent(parent);
                parent.put(UUID.fromString(uuid), fixedDataType);
            });
        }

        /**
         * Only name, description, required flag, media types, examples and section carry over;
         * attributes of the old type such as properties, items or the reference target are
         * dropped.
         */
        private DataType<?> convertToTargetDataType(DataType<?> dataType, DataType<?> targetDataType) {
            return targetDataType.newInstance()
                    .name(dataType.name)
                    .description(dataType.description)
                    .required(dataType.required)
                    .mediaTypes(dataType.mediaTypes)
                    .examples(dataType.examples)
                    .section(dataType.section);
        }

        // Validates the examples, the section and the nested data types of a data type.
        private void validateDataTypeAttributes(TranslationResult<Definition> translationResult, DataType<?> dataType) {
            // Shared by the array item check and the composite reference filtering below.
            final References.Validator referencesValidator = References.newValidator(translationResult, definition);

            // Validate data type example
            removeValuesFromMap(dataType.examples,
                    (exampleOrReference) -> (exampleOrReference instanceof Example && ((Example) exampleOrReference).value == null) || exampleOrReference == null,
                    (uuid, exampleOrReference) -> IGNORED_NULL_DATATYPE_EXAMPLE.addMessage(translationResult, dataType.getFunctionalPath(), warning));

            // Validate data type section
            if (nonNull(dataType.section)) {
                boolean isSectionReferenceValid = References.newValidator(translationResult, definition)
                        .validateSectionReference(dataType.getFunctionalPath().resolve("section"), dataType.section);
                // An invalid section reference is cleared rather than removing the data type.
                if (!isSectionReferenceValid) {
                    dataType.section = null;
                }
            }

            if (dataType instanceof ObjectDataType) {
                ObjectDataType objectDataType = (ObjectDataType) dataType;
                // Properties are validated as a plain map below component level with the same
                // configuration, which recurses back into this method for each property.
                validateAndAdapt(objectDataType.properties, false);
            } else if (dataType instanceof ArrayDataType) {
                ArrayDataType arrayDataType = (ArrayDataType) dataType;
                // Items that are references are only checked as references, not recursed into.
                if (arrayDataType.items instanceof ReferenceDataType) {
                    ReferenceDataType itemsTypeReference = (ReferenceDataType) arrayDataType.items;
                    boolean referenceIsValid = referencesValidator.validateDatatypeReference(dataType.getFunctionalPath(), itemsTypeReference);
                    if (!referenceIsValid) {
                        // Replace the invalid reference by an object data type keeping its attributes
                        arrayDataType.items = convertToTargetDataType(itemsTypeReference, new ObjectDataType());
                        arrayDataType.items.setParent(arrayDataType);
                    }
                } else if (nonNull(arrayDataType.items)) {
                    // Items go straight to attribute validation, so the null, name and
                    // forbidden-class checks of validateAndAdapt do not apply to them. Nested
                    // arrays without items are not dropped, so their missing items are skipped.
                    validateDataTypeAttributes(translationResult, arrayDataType.items);
                }
            } else if (dataType instanceof AllofDataType) {
                AllofDataType allofDataType = (AllofDataType) dataType;
                // All-of keeps only its valid references and also validates its own properties;
                // any-of and one-of below only filter references.
                allofDataType.allOf = filterInvalidCompositeDataTypeReferences(referencesValidator, ALL_OF_ATTRIBUTE_NAME, allofDataType, allofDataType.allOf);
                validateAndAdapt(allofDataType.properties, false);
            } else if (dataType instanceof AnyofDataType) {
                AnyofDataType anyofDataType = (AnyofDataType) dataType;
                anyofDataType.anyOf = filterInvalidCompositeDataTypeReferences(referencesValidator, ANY_OF_ATTRIBUTE_NAME, anyofDataType, anyofDataType.anyOf);
            } else if (dataType instanceof OneofDataType) {
                OneofDataType oneofDataType = (OneofDataType) dataType;
                oneofDataType.oneOf = filterInvalidCompositeDataTypeReferences(referencesValidator, ONE_OF_ATTRIBUTE_NAME, oneofDataType, oneofDataType.oneOf);
            }
        }

        /**
         * Keeps only the valid references of a composite (all of, any of, one of) data type.
         */
        private List<String> filterInvalidCompositeDataTypeReferences(
                References.Validator referencesValidator, String compositeAttributeName, DataType<?> compositeDataType, List<String> references) {
            // Counts every reference, kept or not, so each path matches the reference's position
            // in the original list. E.g. for three references with the second invalid, the second
            // is checked at index 1 and the result holds the first and third.
            int referenceIndex = 0;
            List<String> validReferences = new ArrayList<>();
            // A null list throws NullPointerException here; an empty list gives an empty result.
            for (String reference : references) {
                final ElementPath referenceFunctionalPath = compositeDataType
                        .getFunctionalPath()
                        .resolve(compositeAttributeName, referenceIndex);

                // Wrap the reference so that it can be validated as a data type reference
                final ReferenceDataType fakeReferenceDataType = new ReferenceDataType().type(reference);

                boolean referenceIsValid = referencesValidator.validateDatatypeReference(referenceFunctionalPath, fakeReferenceDataType);
                if (referenceIsValid) {
                    validReferences.add(reference);
                }

                referenceIndex++;
            }
            return validReferences;
        }
    }

    /**
     * True for a reference data type whose type string is a component reference; shared by every
     * Validator.
     */
    private static final Predicate<DataType<?>> isReferenceToAComponent = dataType ->
            dataType instanceof ReferenceDataType && isComponentReference(dataType.type);
}
