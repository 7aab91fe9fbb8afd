package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.validation.References;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Makes each section's elementOrder list exactly the elements in that section, and the contract's
 * unsortedElementOrder those in none. Elements are named by their reference, such as
 * "#/contract/resources/&lt;uuid&gt;".
 */
public class ElementOrderValidator implements DefinitionElementValidator {

    private static final String CONTRACT_REFERENCE = "#/contract/";

    @Override
    public TranslationResult<Definition> validateAndAdapt(Definition definition) {
        TranslationResult<Definition> translationResult = TranslationResult.of(definition);
        Contract contract = definition.contract;
        References.Validator referencesValidator = References.newValidator(translationResult, definition);
        // Data type sections are already checked by DataTypes; resources and texts lose an invalid
        // one here.
        clearInvalidSections(referencesValidator, contract.resources);
        clearInvalidSections(referencesValidator, contract.texts);

        // Element references by section reference; null stands for no section.
        Map<String, List<String>> elementsBySection = new HashMap<>();
        addElements(elementsBySection, "resources", contract.resources);
        addElements(elementsBySection, "texts", contract.texts);
        addElements(elementsBySection, "types", contract.types);

        contract.sections.forEach((uuid, section) -> {
            if (section != null) {
                section.elementOrder(reorder(section.elementOrder, elementsBySection.get(CONTRACT_REFERENCE + "sections/" + uuid)));
            }
        });
        contract.unsortedElementOrder(reorder(contract.unsortedElementOrder, elementsBySection.get(null)));
        return translationResult;
    }

    private static <T extends DefinitionElementChild & SectionElement> void clearInvalidSections(References.Validator referencesValidator, UuidMap<T> elements) {
        elements.values().stream()
                .filter(element -> element != null && element.getSection() != null)
                .filter(element -> !referencesValidator.validateSectionReference(element.getFunctionalPath().resolve("section"), element.getSection()))
                .forEach(element -> element.setSection(null));
    }

    private static void addElements(Map<String, List<String>> elementsBySection, String fragment, UuidMap<? extends SectionElement> elements) {
        elements.forEach((uuid, element) -> {
            if (element != null) {
                elementsBySection.computeIfAbsent(element.getSection(), section -> new ArrayList<>())
                        .add(CONTRACT_REFERENCE + fragment + "/" + uuid);
            }
        });
    }

    /**
     * Keeps the given order of the known elements, drops the others and appends the missing ones.
     */
    private static List<String> reorder(List<String> givenOrder, List<String> elements) {
        if (elements == null) {
            return new ArrayList<>();
        }
        List<String> order = givenOrder.stream().filter(elements::contains).distinct().collect(Collectors.toList());
        elements.stream().filter(element -> !order.contains(element)).forEach(order::add);
        return order;
    }
}
