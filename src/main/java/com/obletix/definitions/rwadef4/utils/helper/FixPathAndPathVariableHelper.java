/*
 * Rewrites each resource path of a definition so its path variables are written in braces with no
 * regex suffix, then makes each resource's declared path variables match the names in its
 * rewritten path. The static entry builds a one-shot helper around the caller's translation result
 * and runs two passes over all resources. The first pass fixes every path. The second adds a
 * string variable for each undeclared name and removes declarations the path does not use, with a
 * warning for each removed name.
 */
package com.obletix.definitions.rwadef4.utils.helper;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.conversion.ConversionMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.CollectionDiff;
import com.obletix.definitions.utils.utilitary.PathVariableUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Normalizes the path of resources, removing regular expressions from path variables and converting colon-prefixed
 * path variables to braces.
 * Additionally, it synchronizes the path variables of the resource based on the path, creating missing ones and removing those extra.
 */
public class FixPathAndPathVariableHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(FixPathAndPathVariableHelper.class);

    /**
     * The helper instance only lives for this call, and the definition is changed in place.
     */
    public static void fixPathAndPathVariable(TranslationResult<Definition> translationResult) {
        new FixPathAndPathVariableHelper(translationResult).processDefinition();
    }

    /**
     * Matches a braced name carrying a pattern after a colon, e.g. "id:[0-9]+" gives group 1 "id";
     * the anchors make it match the whole name at most once.
     */
    private static final Pattern PATH_VARIABLE_NAME_WITH_REGEX_PATTERN = Pattern.compile("^([^:]+):.*");
    /**
     * Matches a colon and everything after it up to the next slash or the end, so the name runs to
     * the end of its segment.
     */
    private static final Pattern PATH_VARIABLE_NAME_WITH_COLON_PATTERN = Pattern.compile(":([^/]+)");

    /**
     * Pairs each message code with its i18n key; addMessage comes from ConversionMessage.
     */
    enum FixPathAndPathVariableHelperMessage implements ConversionMessage {

        EXTRA_DECLARED_PATH_VARIABLE("INTERNAL_4_EXTRA_DECLARED_PATH_VARIABLE", "RWADEF4_EXTRA_DECLARED_PATH_VARIABLE"),
        MISSING_SECTION_ELEMENT_ORDER("INTERNAL_4_MISSING_SECTION_ELEMENT_ORDER", "RWADEF4_MISSING_SECTION_ELEMENT_ORDER")
        ;

        private final String code;
        private final String i18nKey;

        FixPathAndPathVariableHelperMessage(final String code, final String i18nKey) {
            this.code = code;
            this.i18nKey = i18nKey;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Kept apart from the caller's result: its messages are only logged as an error in
     * processDefinition and never reach the caller's translation result.
     */
    private final TranslationResult<Definition> technicalMessages = TranslationResult.empty();
    private final TranslationResult<Definition> translationResult;
    private final Definition definition;

    private FixPathAndPathVariableHelper(TranslationResult<Definition> translationResult) {
        this.translationResult = translationResult;
        this.definition = translationResult.getResult();
    }

    private void processDefinition() {
        final ElementPath apiPath = new ElementPath();
        // Fix all paths in a separate pass before synchronizing path variables.
        definition.contract.resources.forEach((id, resource) -> fixPath(resource));
        // Runs after every path is fixed, so the names compared are braced names without regex
        // suffixes; the resolved element path is where warnings point.
        definition.contract.resources.forEach((id, resource) -> synchronizePathVariables(resource, apiPath.resolve(resource.path)));

        if (!technicalMessages.getMessages().isEmpty()) {
            LOGGER.error("Definition has technical messages. It has been fixed but this should not happen. Details: {}", technicalMessages.getMessages());
        }
    }

    static void fixPath(Resource resource) {
        // Names come from the braced variables of the path; a name with a colon is rewritten
        // wherever it occurs, since String.replace replaces every match, e.g. "/a/{id:[0-9]+}"
        // becomes "/a/{id}".
        final List<String> pathVariableNames = PathVariableUtils.getPathVariableNamesFromPath(resource.path);
        for (String pathVariableName : pathVariableNames) {
            Matcher m = PATH_VARIABLE_NAME_WITH_REGEX_PATTERN.matcher(pathVariableName);
            // Because the pattern is anchored to the whole name, the loop body runs at most once
            // per name.
            while (m.find()) {
                resource.path = resource.path.replace("{" + pathVariableName + "}", "{" + m.group(1) + "}");
            }
        }

        // Each colon-prefixed name is replaced where it stands, so "/a/:id/:idB" becomes "/a/{id}/{idB}".
        resource.path = PATH_VARIABLE_NAME_WITH_COLON_PATTERN.matcher(resource.path).replaceAll("{$1}");
    }

    private void synchronizePathVariables(Resource resource, ElementPath resourcePath) {
        // Collected into sets, so a name used twice in the path, or declared twice, counts once;
        // declarations are compared by their name or, for references, by their target's name.
        final Set<String> pathVariablesFromPath = new HashSet<>(PathVariableUtils.getPathVariableNamesFromPath(resource.path));

        final Set<String> declaredPathVariables =
                resource.pathVariables.entrySet().stream().map(entry -> entry.getValue().getNameOrReferenceTargetName())
                        .collect(Collectors.toSet());

        // Names only in the path are on the left and names only declared are on the right; e.g.
        // path "/a/{x}/{y}" with declarations x and z adds a string variable y and removes z.
        final CollectionDiff<String> diff = CollectionDiff.diff(pathVariablesFromPath, declaredPathVariables);

        // Create missing path variables
        diff.onlyInLeft.forEach(undeclaredPathVariableName ->
                resource.pathVariables
                        .attachChild(new StringDataType().name(undeclaredPathVariableName)));

        // Remove extra path variables, every declaration of that name
        diff.onlyInRight.forEach(extraDeclaredPathVariableName -> {
            // The warning goes to the caller's translation result, points at the resource's
            // element path and names the removed variable.
            FixPathAndPathVariableHelperMessage.EXTRA_DECLARED_PATH_VARIABLE.addMessage(translationResult, resourcePath, ValidationMessage.Type.warning, extraDeclaredPathVariableName);
            resource.pathVariables.values().removeIf(pathVariable -> Objects.equals(pathVariable.getNameOrReferenceTargetName(), extraDeclaredPathVariableName));
        });
    }

}
