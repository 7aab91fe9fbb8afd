/*
 * Replaces references to components with copies of the referenced components across a definition,
 * and leaves removal of the components to a subclass. The components' own path variables, query
 * parameters, headers and responses are processed first. References inside them are therefore
 * already filled in when those components are later copied into the contract's types, security
 * schemes and resources. Each entry is handled by kind: a reference the subclass selects is
 * swapped for a copy, and other elements are descended into through their nested UuidMaps.
 * Subclasses decide which references are inlined and which component maps are dropped.
 */
package com.obletix.definitions.rwadef4.inliner;

import com.obletix.definitions.rwadef4.Components;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.helper.Rwadef4Helpers;
import com.obletix.definitions.rwadef4.references.ReferenceChain;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class AbstractReferenceInliner {

    /**
     * Components come first because a copy is taken one step deep and is never walked afterwards.
     * Removal comes last so the components stay resolvable while the copies are made.
     */
    public Definition inlineComponentReferences(Definition apiDefinition) {
        inlineComponentsSubComponents(apiDefinition);
        inlineContractComponentReferences(apiDefinition);
        removeComponents(apiDefinition);
        return apiDefinition;
    }

    private void inlineContractComponentReferences(Definition apiDefinition) {
        // One visited set spans all three contract maps, so an entry key seen in one map is
        // skipped when it is met again anywhere in this phase.
        HashSet<UUID> visitedElements = new HashSet<>();
        inlineReferencesFromUUIDMap(apiDefinition, apiDefinition.contract.types, visitedElements);
        inlineReferencesFromUUIDMap(apiDefinition, apiDefinition.contract.securitySchemes, visitedElements);
        inlineReferencesFromUUIDMap(apiDefinition, apiDefinition.contract.resources, visitedElements);
    }

    private void inlineComponentsSubComponents(Definition apiDefinition) {
        Components components = apiDefinition.components;
        HashSet<UUID> visitedElements = new HashSet<>();
        inlineReferencesFromUUIDMap(apiDefinition, components.pathVariables, visitedElements);
        inlineReferencesFromUUIDMap(apiDefinition, components.queryParameters, visitedElements);
        inlineReferencesFromUUIDMap(apiDefinition, components.headers, visitedElements);
        inlineReferencesFromUUIDMap(apiDefinition, components.responses, visitedElements);
    }

    /**
     * Records an entry's UUID key after handling it and skips keys already recorded, so an element
     * reachable along two paths under the same key is handled once per phase.
     */
    private <T extends DefinitionElementChild> void inlineReferencesFromUUIDMap(Definition apiDefinition, UuidMap<T> elementsMap, Set<UUID> visitedElements) {
        for (Map.Entry<UUID, T> elementEntry : elementsMap.entrySet()) {
            DefinitionElementChild element = elementEntry.getValue();
            UUID elementId = elementEntry.getKey();
            if (!visitedElements.contains(elementId)) {
                inlineReferencesFromEntry(elementsMap, elementEntry, apiDefinition, element, visitedElements);
                visitedElements.add(elementId);
            }
        }
    }

    private <T extends DefinitionElementChild> void inlineReferencesFromEntry(UuidMap<T> elementsMap, Map.Entry<UUID, T> elementEntry, Definition apiDefinition, DefinitionElementChild element, Set<UUID> visitedElements) {
        // A selected reference is replaced by a copy and not descended into. The reference test
        // comes first, so a reference that is also a DataType is swapped rather than walked.
        if (containsReferenceToComponent(element)) {
            T inlinedValue = getInlinedComponent(apiDefinition, element);
            elementsMap.attachUpdatedValue(elementEntry.getKey(), inlinedValue);
        } else if (element instanceof DataType) {
            inlineComponentsInDataType(apiDefinition, (DataType) element, visitedElements);
        } else if (element instanceof Resource) {
            Resource resource = (Resource) element;
            inlineReferencesFromUUIDMap(apiDefinition, resource.pathVariables, visitedElements);
            inlineReferencesFromUUIDMap(apiDefinition, resource.operations, visitedElements);
        } else if (element instanceof Operation) {
            Operation operation = (Operation) element;
            inlineReferencesFromUUIDMap(apiDefinition, operation.queryParameters, visitedElements);
            inlineReferencesFromUUIDMap(apiDefinition, operation.headers, visitedElements);
            inlineReferencesFromUUIDMap(apiDefinition, operation.responses, visitedElements);
            inlineReferencesFromUUIDMap(apiDefinition, operation.bodies, visitedElements);
        } else if (element instanceof Response) {
            Response response = (Response) element;
            inlineReferencesFromUUIDMap(apiDefinition, response.bodies, visitedElements);
            inlineReferencesFromUUIDMap(apiDefinition, response.headers, visitedElements);
        } else if (element instanceof SecurityScheme) {
            SecurityScheme securityScheme = (SecurityScheme) element;
            // describedBy may be null, in which case the scheme has nothing to walk.
            if (securityScheme.describedBy != null) {
                inlineReferencesFromUUIDMap(apiDefinition, securityScheme.describedBy.headers, visitedElements);
                inlineReferencesFromUUIDMap(apiDefinition, securityScheme.describedBy.queryParameters, visitedElements);
            }
        }
    }

    /**
     * Examples are walked for every data type, then properties, items or allOf properties
     * depending on the kind. Any other kind of data type contributes only its examples.
     */
    private void inlineComponentsInDataType(Definition apiDefinition, DataType<?> dataType, Set<UUID> visitedElements) {
        inlineReferencesFromUUIDMap(apiDefinition, dataType.examples, visitedElements);
        if (dataType.isObject()) {
            inlineReferencesFromUUIDMap(apiDefinition, ((ObjectDataType) dataType).properties, visitedElements);
        } else if (dataType.isArray()) {
            // items is a single data type rather than a map: a component reference is replaced in
            // place, anything else present is descended into directly, and no id is recorded for it.
            ArrayDataType arrayDataType = (ArrayDataType) dataType;
            if (containsReferenceToComponent(arrayDataType.items)) {
                // The copy from getInlinedComponent already has its inner parents set. Its own
                // parent and ITEMS mark are set here because it sits in a field, not in a map
                // entry.
                DataType<?> items = getInlinedComponent(apiDefinition, arrayDataType.items);
                items.setParent(arrayDataType);
                items.setDataTypeWithNoName(DataType.DataTypeWithNoName.ITEMS);
                arrayDataType.items = items;
            } else if (arrayDataType.items != null) {
                inlineComponentsInDataType(apiDefinition, arrayDataType.items, visitedElements);
            }
        } else if (dataType instanceof AllofDataType) {
            inlineReferencesFromUUIDMap(apiDefinition, ((AllofDataType) dataType).properties, visitedElements);
        }
    }


    /**
     * get() throws NoSuchElementException when the reference cannot be resolved. One step only:
     * the component itself is copied, even when it refers further. Each copy gets fresh ids, so
     * several inlined copies of one component never share ids.
     */
    private static <T extends DefinitionElementChild> T getInlinedComponent(Definition apiDefinition, DefinitionElementChild element) {
        // The unchecked cast to T assumes the target matches the map or field the copy is put
        // into.
        T component = (T) ReferenceResolver.resolveRwadef4Reference(apiDefinition, (ReferenceElement) element, ReferenceResolver.RecursivenessOption.NON_RECURSIVE)
                .map(ReferenceChain::getTarget)
                .map(DefinitionCloneUtils::cloneAndRefreshWithNewIds)
                .get();
        // Each copy drops componentName so it no longer presents itself as the component. A copied
        // Response takes its status from the ResponseReference, which assumes a Response target is
        // always reached through a ResponseReference.
        if (component instanceof Response) {
            ((Response) component).status(((ResponseReference) element).getStatus());
            ((Response) component).componentName(null);
        } else if (component instanceof DataType) {
            ((DataType) component).componentName(null);
        } else if (component instanceof Example) {
            ((Example) component).componentName(null);
            ExampleReference exampleReference = (ExampleReference) element;
            // The reference's local name wins when non-empty, and otherwise the component's own
            // name is kept. For example, a reference named sample to a component named base yields
            // a copy named sample.
            if (!EvalUtils.isNullOrEmpty(exampleReference.name)) {
                ((Example) component).name(exampleReference.name);
            }
        }
        // Rewires parent links and map-entry path fragments throughout the copy so they point into
        // the copy.
        Rwadef4Helpers.recursiveSetParent(component);
        return component;
    }

    /**
     * Null and non-reference values give false, which lets callers pass an array's items without a
     * null check.
     */
    private boolean containsReferenceToComponent(Object elementValue) {
        if (!(elementValue instanceof ReferenceElement)) {
            return false;
        }

        return isAReferenceToComponentToBeInlined((ReferenceElement) elementValue);
    }

    /**
     * Decides which references are replaced; references it rejects stay in the tree.
     */
    protected abstract boolean isAReferenceToComponentToBeInlined(ReferenceElement elementValue);

    /**
     * Called last, after every selected reference has been replaced.
     */
    protected abstract void removeComponents(Definition apiDefinition);

}
