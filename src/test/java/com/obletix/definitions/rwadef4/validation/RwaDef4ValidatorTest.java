/*
 * Tests the checks and repairs RwaDef4Validator makes while the mapper parses a definition, and
 * cleanAfterImport on a definition built in code. Each test fills the %N$s placeholders of its
 * YAML with the id prefixes below and compares the sorted warning list with the expected one. It
 * then checks what the repaired Definition holds: invalid entries are dropped, turned into string
 * types or kept with only a warning, depending on the case.
 */
package com.obletix.definitions.rwadef4.validation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper.RWADEF4_MAPPER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RwaDef4ValidatorTest {

    /**
     * Each prefix is a UUID without its last hex digit, and appending one digit, as id and "%1$s1"
     * in YAML do, completes it. Digit 9 marks ids no test declares, used for references to absent
     * objects.
     */
    private static final String R = "10000000-0000-4000-8000-00000000000";
    private static final String O = "20000000-0000-4000-8000-00000000000";
    private static final String P = "30000000-0000-4000-8000-00000000000";
    private static final String T = "40000000-0000-4000-8000-00000000000";
    private static final String C = "50000000-0000-4000-8000-00000000000";
    private static final String S = "60000000-0000-4000-8000-00000000000";

    private static TranslationResult<Definition> parse(String yaml) {
        return RWADEF4_MAPPER.fromString("specVersion: \"4.1.0\"\n" + yaml);
    }

    /**
     * Sorting lets expected lists be written alphabetically, independent of the order in which the
     * validator reports.
     */
    private static List<String> warnings(TranslationResult<Definition> result) {
        return result.getMessages().stream()
                .map(m -> m.getType() + " " + m.getCode().replace("INTERNAL_4_", "") + " @ " + m.getPath())
                .sorted().collect(Collectors.toList());
    }

    /**
     * n must be a single digit, or the string exceeds the 36-character UUID form.
     */
    private static UUID id(String prefix, int n) {
        return UUID.fromString(prefix + n);
    }

    @Test
    void validDefinitionGivesNoWarning() {
        // The path is relative to the working directory, so the test must run where
        // example/sample.yaml resolves.
        TranslationResult<Definition> result = RWADEF4_MAPPER.fromPath(Path.of("example/sample.yaml"));

        assertEquals(List.of(), warnings(result));
        assertEquals(1, result.getResult().contract.types.size());
    }

    @Test
    void nullUnnamedAndObjectParametersAndTypesAreRepaired() {
        // Null and unnamed entries, including the unnamed header, are removed. The OBJECT query
        // parameter becomes a StringDataType keeping its name and description, while the nested
        // ARRAY type "grid" stays without a warning.
        TranslationResult<Definition> result = parse("""
                contract:
                  resources:
                    "%1$s1":
                      path: "/pets"
                      operations:
                        "%2$s1":
                          method: "GET"
                          queryParameters:
                            "%3$s1": null
                            "%3$s2": { type: "OBJECT", name: "filter", description: "Filter" }
                          headers:
                            "%3$s3": { type: "STRING" }
                  types:
                    "%4$s1": null
                    "%4$s2": { type: "STRING" }
                    "%4$s3": { type: "STRING", name: "kept" }
                    "%4$s4": { type: "ARRAY", name: "grid", items: { type: "ARRAY" } }
                """.formatted(R, O, P, T));

        // An entry with no name has a path ending at its kind, such as "Data Type", while the
        // named filter parameter's path ends with its name.
        assertEquals(List.of(
                "warning IGNORED_HEADER_WITHOUT_NAME @ /pets > Operation > GET > Header",
                "warning IGNORED_NULL_DATATYPE @ Data Type",
                "warning IGNORED_NULL_QUERY_PARAMETER @ /pets > Operation > GET > Query Parameter",
                "warning IGNORED_TYPE_WITHOUT_NAME @ Data Type",
                "warning INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE @ /pets > Operation > GET > Query Parameter > filter"),
                warnings(result));
        Definition definition = result.getResult();
        assertEquals(Set.of(id(T, 3), id(T, 4)), definition.contract.types.keySet());
        var operation = definition.contract.resources.get(id(R, 1)).operations.get(id(O, 1));
        assertEquals(Set.of(id(P, 2)), operation.queryParameters.keySet());
        DataType<?> filter = operation.queryParameters.get(id(P, 2));
        assertInstanceOf(StringDataType.class, filter);
        assertEquals("filter", filter.name);
        assertEquals("Filter", filter.description);
        assertEquals("/pets > Operation > GET > Query Parameter > filter", filter.getFunctionalPath().toString());
        assertTrue(operation.headers.isEmpty());
    }

    @Test
    void badReferencesAreReportedAndDroppedOrTurnedIntoStrings() {
        // P1 and P2 both point at component header C1, so P2 is reported as a duplicate and
        // dropped, and P1 stays a ReferenceDataType. P3 and both responses point at the undeclared
        // C9 and are removed. Types referring to a section, to the absent T9, or around T3 to T4
        // to T3 are reported and become StringDataType with their names kept.
        TranslationResult<Definition> result = parse("""
                contract:
                  sections:
                    "%6$s1": { name: "Pets" }
                  resources:
                    "%1$s1":
                      path: "/pets"
                      operations:
                        "%2$s1":
                          method: "GET"
                          headers:
                            "%3$s1": { type: "#/components/headers/%5$s1" }
                            "%3$s2": { type: "#/components/headers/%5$s1" }
                            "%3$s3": { type: "#/components/headers/%5$s9" }
                          responses:
                            "%3$s4": { status: "404", reference: "#/components/responses/%5$s9" }
                            "%3$s5": { reference: "#/components/responses/%5$s9" }
                  types:
                    "%4$s1": { type: "#/contract/sections/%6$s1", name: "notAType" }
                    "%4$s2": { type: "#/contract/types/%4$s9", name: "broken" }
                    "%4$s3": { type: "#/contract/types/%4$s4", name: "a" }
                    "%4$s4": { type: "#/contract/types/%4$s3", name: "b" }
                    "%4$s5": { type: "OBJECT", name: "pet" }
                    "%4$s6": { type: "ALLOF", name: "all", allOf: ["#/contract/types/%4$s5", "types/%4$s5"] }
                components:
                  headers:
                    "%5$s1": { type: "STRING", name: "X-Rate", componentName: "Rate" }
                """.formatted(R, O, P, T, C, S));

        // The two response warnings differ only in path: one ends at its status "404", the other
        // at "Response". The allOf entry "types/..." is reported at index 1 and removed, and the
        // OBJECT type pet gives no warning.
        assertEquals(List.of(
                "warning IGNORED_DUPLICATE_COMPONENT_REFERENCE @ /pets > Operation > GET > Header",
                "warning INVALID_BROKEN_REFERENCE @ Data Type > all > allOf[1]",
                "warning REFERENCE_CYCLE_MEMBER @ Data Type > a",
                "warning REFERENCE_CYCLE_MEMBER @ Data Type > b",
                "warning REFERENCE_NON_DATA_TYPE @ Data Type > notAType",
                "warning REFERENCE_NON_EXISTING_OBJECT @ /pets > Operation > GET > Header",
                "warning REFERENCE_NON_EXISTING_OBJECT @ /pets > Operation > GET > Response",
                "warning REFERENCE_NON_EXISTING_OBJECT @ /pets > Operation > GET > Response > 404",
                "warning REFERENCE_NON_EXISTING_OBJECT @ Data Type > broken"),
                warnings(result));
        Definition definition = result.getResult();
        for (int n = 1; n <= 4; n++) {
            assertInstanceOf(StringDataType.class, definition.contract.types.get(id(T, n)));
        }
        assertEquals("a", definition.contract.types.get(id(T, 3)).name);
        // Each cycle member's message carries "type" and the names of all members joined by ", ".
        assertEquals(List.of("type", "a, b"), result.getMessages().stream()
                .filter(m -> m.getPath().equals("Data Type > a")).findFirst().orElseThrow().getArgs());
        assertEquals(List.of("#/contract/types/" + id(T, 5)), ((AllofDataType) definition.contract.types.get(id(T, 6))).allOf);
        var operation = definition.contract.resources.get(id(R, 1)).operations.get(id(O, 1));
        assertEquals(Set.of(id(P, 1)), operation.headers.keySet());
        // Bad header and response references are removed, whereas bad type references remain as
        // string types.
        assertInstanceOf(ReferenceDataType.class, operation.headers.get(id(P, 1)));
        assertTrue(operation.responses.isEmpty());
    }

    @Test
    void oauth2SchemesLackingAGrantOrARequiredUriAreReported() {
        // Scheme none has no grant and no settings, so its path ends at the scheme. Scheme code,
        // with authorizationCode, lacks both URIs. Scheme client has its token URI, and implicit
        // has a token URI but lacks an authorization URI. The basic scheme gives no warning.
        TranslationResult<Definition> result = parse("""
                contract:
                  securitySchemes:
                    "%1$s1": { name: "none", type: "oauth2" }
                    "%1$s2": { name: "code", type: "oauth2", settings: { authorizationGrants: ["authorizationCode"] } }
                    "%1$s3": { name: "client", type: "oauth2", settings: { accessTokenUri: "https://t", authorizationGrants: ["clientCredentials"] } }
                    "%1$s4": { name: "implicit", type: "oauth2", settings: { accessTokenUri: "https://t", authorizationGrants: ["implicit"] } }
                    "%1$s5": { name: "basic", type: "basic" }
                """.formatted(S));

        assertEquals(List.of(
                "warning MISSING_OAUTH2_ACCESS_TOKEN_URI @ Security Scheme > code > Settings",
                "warning MISSING_OAUTH2_AUTHORIZATION_URI @ Security Scheme > code > Settings",
                "warning MISSING_OAUTH2_AUTHORIZATION_URI @ Security Scheme > implicit > Settings",
                "warning MISSING_OAUTH2_GRANT @ Security Scheme > none"),
                warnings(result));
    }

    @Test
    void webFormBodiesMixedWithOthersInOneOperationAreReported() {
        // POST mixes a form-urlencoded body with a JSON body, so it is reported at the operation,
        // yet it keeps both bodies. PUT's single body lists multipart/form-data and
        // form-urlencoded, both web forms, so it gives no warning.
        TranslationResult<Definition> result = parse("""
                contract:
                  resources:
                    "%1$s1":
                      path: "/pets"
                      operations:
                        "%2$s1":
                          method: "POST"
                          bodies:
                            "%3$s1": { type: "OBJECT", mediaTypes: ["application/x-www-form-urlencoded"] }
                            "%3$s2": { type: "OBJECT", mediaTypes: ["application/json"] }
                        "%2$s2":
                          method: "PUT"
                          bodies:
                            "%3$s3": { type: "OBJECT", mediaTypes: ["multipart/form-data", "application/x-www-form-urlencoded"] }
                """.formatted(R, O, P));

        assertEquals(List.of("warning MIXED_WEBFORM_NON_WEBFORM_MEDIATYPES @ /pets > Operation > POST"), warnings(result));
        assertEquals(2, result.getResult().contract.resources.get(id(R, 1)).operations.get(id(O, 1)).bodies.size());
    }

    @Test
    void sectionElementOrdersListExactlyTheirElements() {
        // S1's order lists R2, the undeclared R9, R3 (which has no section), R1 and R2 again, and
        // the unsorted order lists R1, which belongs to S1. R4 names the undeclared S9, and that
        // bad section is the only thing reported.
        TranslationResult<Definition> result = parse("""
                contract:
                  sections:
                    "%3$s1": { name: "Pets", elementOrder: ["#/contract/resources/%1$s2", "#/contract/resources/%1$s9", "#/contract/resources/%1$s3", "#/contract/resources/%1$s1", "#/contract/resources/%1$s2"] }
                  unsortedElementOrder: ["#/contract/resources/%1$s1"]
                  resources:
                    "%1$s1": { path: "/a", section: "#/contract/sections/%3$s1" }
                    "%1$s2": { path: "/b", section: "#/contract/sections/%3$s1" }
                    "%1$s3": { path: "/c" }
                    "%1$s4": { path: "/d", section: "#/contract/sections/%3$s9" }
                  texts:
                    "%2$s1": { title: "Intro", section: "#/contract/sections/%3$s1" }
                  types:
                    "%2$s2": { type: "STRING", name: "id" }
                """.formatted(R, T, S));

        assertEquals(List.of("warning REFERENCE_NON_EXISTING_OBJECT @ /d > section"), warnings(result));
        var contract = result.getResult().contract;
        // S1 keeps R2 then R1 in first-listed order and gains its unlisted member, the text id(T,
        // 1). The unsorted list drops R1 and receives R3, R4 (whose section was cleared to null)
        // and the type id(T, 2).
        assertEquals(List.of("#/contract/resources/" + id(R, 2), "#/contract/resources/" + id(R, 1), "#/contract/texts/" + id(T, 1)),
                contract.sections.get(id(S, 1)).elementOrder);
        assertEquals(List.of("#/contract/resources/" + id(R, 3), "#/contract/resources/" + id(R, 4), "#/contract/types/" + id(T, 2)),
                contract.unsortedElementOrder);
        assertNull(contract.resources.get(id(R, 4)).section);
    }

    @Test
    void cleanAfterImportRepairsAnUnvalidatedDefinitionAndKeepsUnnamedReferences() {
        // Built in code, so no mapper validation runs. It holds a component path variable petId, a
        // resource whose only path variable is an unnamed reference to it, and an unnamed contract
        // type.
        Definition definition = Definition.newDefinition();
        UUID petId = definition.components.pathVariables.attachChild(new StringDataType().name("petId").componentName("PetId"));
        Resource resource = new Resource().path("/pets/{petId}");
        definition.contract.resources.attachChild(resource);
        UUID reference = resource.pathVariables.attachChild(new ReferenceDataType().type("#/components/pathVariables/" + petId));
        definition.contract.types.attachChild(new StringDataType());

        RwaDef4Validator.cleanAfterImport(definition);

        // The unnamed type is removed, but the unnamed reference stays and takes its name from its
        // target. No string variable is added for {petId}.
        assertTrue(definition.contract.types.isEmpty());
        assertEquals(Set.of(reference), resource.pathVariables.keySet());
        assertEquals("petId", resource.pathVariables.get(reference).getNameOrReferenceTargetName());
    }
}
