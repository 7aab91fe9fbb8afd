/*
 * Walks a definition tree by reflection over each element's public fields, skipping null fields
 * and descending into UuidMap entries and DefinitionElementChild values. One walk wires parent
 * links and path fragments, and one clears overridable facets from component references. A third
 * marks array items and body data types as nameless, and copies names onto nameless references
 * from the data type they resolve to. That marking walk resolves references against the root
 * Definition, which is passed along every recursive call. Two small helpers also select published
 * base URLs from the contract.
 */
package com.obletix.definitions.rwadef4.helper;

import com.obletix.common.StringUtils;
import com.obletix.definitions.rwadef4.BaseUrl;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.technical.BodiesUuidMap;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4ReferenceHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Rwadef4Helpers {
    private static final Logger LOGGER = LoggerFactory.getLogger(Rwadef4Helpers.class);

    /**
     * Returns the first published base URL in the iteration order of the contract's baseUrls map,
     * or empty when none is published.
     */
    public static Optional<BaseUrl> getFirstPublishedBaseUrl(Definition definition) {
        return definition.contract.baseUrls.values().stream().filter(baseUrl -> baseUrl.isPublished).findFirst();
    }

    public static List<BaseUrl> getPublishedBaseUrls(Definition definition) {
        return definition.contract.baseUrls.values().stream().filter(baseUrl -> baseUrl.isPublished).collect(Collectors.toList());
    }

    /**
     * Each non-null map entry or child element is stripped first and then walked, so nested
     * references at any depth are reached. The UuidMap test comes before the
     * DefinitionElementChild test so that a map's entries are visited one by one.
     */
    public static void recursiveRemoveOverridesInReferences(DefinitionElement element) {
        forEachDefinitionElementAttribute(element, child -> {
            if (child instanceof UuidMap) {
                UuidMap<DefinitionElementChild> childMap = (UuidMap) child;
                childMap.forEach((uuid, definitionElement) -> {
                    if (definitionElement != null) {
                        removeOverridesInReferenceIfForbidden(definitionElement);
                        recursiveRemoveOverridesInReferences(definitionElement);
                    }
                });
            } else if (child instanceof DefinitionElementChild) {
                DefinitionElementChild childElement = (DefinitionElementChild) child;
                removeOverridesInReferenceIfForbidden(childElement);
                recursiveRemoveOverridesInReferences(childElement);
            } else {
                LOGGER.debug("Ignored field {}, can't set element path on it");
            }
        });
    }

    /**
     * Acts only on a ReferenceDataType whose type string Rwadef4ReferenceHelper classifies as a
     * component reference. Every listed facet is then reset so the reference keeps no local
     * overrides, with examples reset to an empty map rather than null.
     */
    private static void removeOverridesInReferenceIfForbidden(DefinitionElement definitionElement) {
        if (definitionElement instanceof ReferenceDataType) {
            ReferenceDataType referenceDataType = (ReferenceDataType) definitionElement;
            boolean isFacetOverwritingForbiddenInReference = Rwadef4ReferenceHelper.isComponentReference(referenceDataType.type);
            if (isFacetOverwritingForbiddenInReference) {
                referenceDataType
                        .name(null)
                        .componentName(null)
                        .defaultValue(null)
                        .enumeration(null)
                        .section(null)
                        .description(null)
                        .restrictions(null)
                        .required(null)
                        .mediaTypes(null)
                        .examples(Collections.emptyMap());
            }
        }
    }

    /**
     * Searches the class's own declared fields, private ones included, then each superclass in
     * turn, so the nearest declaration wins. If no class declares the name, the recursion reaches
     * a null superclass and throws.
     */
    private static Field findFieldInSuperclasses(Class<?> clazz, String fieldName) {
        return Arrays.stream(clazz.getDeclaredFields())
                .filter(field -> field.getName().equals(fieldName))
                .findFirst()
                .orElseGet(() -> findFieldInSuperclasses(clazz.getSuperclass(), fieldName));
    }

    /**
     * Writes the private field directly and bypasses any setParent method, so it works for every
     * child type that declares a parent field. Any reflective failure is rethrown as an unchecked
     * RuntimeException.
     */
    private static void setParent(DefinitionElement parent, DefinitionElementChild child) {
        try {
            Field parentField = findFieldInSuperclasses(child.getClass(), "parent");
            parentField.setAccessible(true);
            parentField.set(child, parent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Set parent recursively
     */
    public static void recursiveSetParent(DefinitionElement element) {
        forEachDefinitionElementAttribute(element, child -> {
            if (child instanceof UuidMap) {
                UuidMap<DefinitionElementChild> childMap = (UuidMap) child;
                childMap.forEach((uuid, definitionElement) -> {
                    if (definitionElement != null) {
                        // Map entries get the map itself as parent, not the element owning the
                        // map, and their path fragment is the entry's UUID as text. For example,
                        // an entry keyed u in map M of element E ends with parent M and fragment
                        // u.toString().
                        setParent(childMap, definitionElement);
                        recursiveSetParent(definitionElement);
                        definitionElement.setTechnicalPathFragment(uuid.toString());
                    }
                });
            } else if (child instanceof DefinitionElementChild) {
                DefinitionElementChild childElement = (DefinitionElementChild) child;
                // A direct child field gets the owning element as parent and keeps whatever path
                // fragment it already had.
                setParent(element, childElement);
                recursiveSetParent(childElement);
            } else {
                LOGGER.debug("Ignored field {}, can't set element path on it");
            }
        });
    }

    /**
     * Applies only to a reference that
     * ReferenceDataType.isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName accepts and
     * whose own name is null or empty. It copies the name and component name of the DataType the
     * reference resolves to. An unresolvable reference, or a target that is not a DataType, leaves
     * it unchanged.
     */
    private static void markAsReferenceDataTypeWithNoNameIfNeeded(DefinitionElement definitionElement, Definition rootElement) {
        if (ReferenceDataType.isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName(definitionElement)) {
            ReferenceDataType referenceDataType = (ReferenceDataType) definitionElement;
            if (StringUtils.isNullOrEmpty(referenceDataType.name)) {
                ReferenceResolver.resolveRwadef4Reference(rootElement, referenceDataType)
                        .ifPresent(reference -> {
                            // Circular chains are skipped, so the reference gets no copied names.
                            if (reference.isCircular) {
                                return;
                            }
                            Object referencedElement = reference.target;
                            if (referencedElement instanceof DataType) {
                                DataType referencedDataType = (DataType) referencedElement;
                                referenceDataType.referencedDataTypeComponentName(referencedDataType.componentName);
                                referenceDataType.referencedDataTypeName(referencedDataType.name);
                            }
                        });
            }
        }
    }

    /**
     * Passes each non-null public field value to the consumer in reflection order. Any exception,
     * including one thrown by the consumer, is rethrown as a RuntimeException and aborts the whole
     * walk.
     */
    private static void forEachDefinitionElementAttribute(
            DefinitionElement element, Consumer<Object> consumer) {
        Arrays.stream(element.getClass().getFields()) // declared fields can't be used here because fields in super class (DefinitionElementChild,..) can't be reached
                .forEach(field -> {
                    try {
                        Optional.ofNullable(field.get(element)).ifPresent(consumer);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
    }

    /**
     * Uses the definition both as the start of the walk and as the root against which references
     * are resolved.
     */
    public static void recursiveMarkStuffWithNoNameIfNeeded(Definition element) {
        recursiveMarkStuffWithNoNameIfNeeded(element, element);
    }

    /**
     * Mark DefinitionElementChild as no name if :
     * - item in array
     * - object in bodies
     */
    public static void recursiveMarkStuffWithNoNameIfNeeded(DefinitionElement element, Definition rootElement) {
        Arrays.stream(element.getClass().getFields()) // declared fields can't be used here because fields in super class (DefinitionElementChild,..) can't be reached
                .forEach(field -> {
                    try {
                        Optional.ofNullable(field.get(element)).ifPresent(child -> {
                            // BodiesUuidMap is tested before the general UuidMap, so body data
                            // types get the BODIES mark before their subtrees are walked. Entries
                            // of other maps, and single children, are only walked.
                            if (child instanceof BodiesUuidMap) {
                                BodiesUuidMap<DataType<?>> childMap = (BodiesUuidMap) child;
                                childMap.forEach((uuid, definitionElement) -> {
                                    if (definitionElement != null) {
                                        definitionElement.setDataTypeWithNoName(DataType.DataTypeWithNoName.BODIES);
                                        recursiveMarkDefinitionElementChildWithNoNameIfNeeded(definitionElement, rootElement);
                                    }
                                });
                            } else if (child instanceof UuidMap) {
                                UuidMap<DefinitionElementChild> childMap = (UuidMap) child;
                                childMap.forEach((uuid, definitionElement) -> {
                                    if (definitionElement != null) {
                                        recursiveMarkDefinitionElementChildWithNoNameIfNeeded(definitionElement, rootElement);
                                    }
                                });
                            } else if (child instanceof DefinitionElementChild) {
                                DefinitionElementChild childElement = (DefinitionElementChild) child;
                                recursiveMarkDefinitionElementChildWithNoNameIfNeeded(childElement, rootElement);
                            } else {
                                LOGGER.debug("Ignored field {}, can't set element path on it");
                            }
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
    }

    /**
     * Marks an array's items as ITEMS before the field walk reaches them, then fills in names for
     * a nameless reference. It then continues the mutual recursion through
     * recursiveMarkStuffWithNoNameIfNeeded, which descends into items along with the element's
     * other public fields.
     */
    private static void recursiveMarkDefinitionElementChildWithNoNameIfNeeded(DefinitionElementChild definitionElementChild, Definition rootElement) {
        if (definitionElementChild instanceof ArrayDataType) {
            ArrayDataType arrayDataType = (ArrayDataType) definitionElementChild;
            Optional.ofNullable(arrayDataType.items)
                    .ifPresent(items -> items.setDataTypeWithNoName(DataType.DataTypeWithNoName.ITEMS));
        }
        markAsReferenceDataTypeWithNoNameIfNeeded(definitionElementChild, rootElement);
        recursiveMarkStuffWithNoNameIfNeeded(definitionElementChild, rootElement);
    }
}
