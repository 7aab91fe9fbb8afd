/*
 * Tests, through the mapper, how parsing makes a resource path and its declared path variables
 * agree. parse wraps a resources block in a minimal definition and fills its positional
 * placeholders, so each test writes only resources. Colon and regex variable forms become plain
 * braces, and names used in the path but not declared get string variables. Declared names absent
 * from the path are dropped with a warning.
 */
package com.obletix.definitions.rwadef4.utils.helper;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.IntegerDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper.RWADEF4_MAPPER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FixPathAndPathVariableHelperTest {

    /**
     * In the test YAML, %1$s and %2$s become R1 and R2, and %3$s and %4$s become V1 and V2. A
     * variable key may repeat across resources because each resource has its own map.
     */
    private static final UUID R1 = UUID.fromString("10000000-0000-4000-8000-000000000001");
    private static final UUID R2 = UUID.fromString("10000000-0000-4000-8000-000000000002");
    private static final UUID V1 = UUID.fromString("30000000-0000-4000-8000-000000000001");
    private static final UUID V2 = UUID.fromString("30000000-0000-4000-8000-000000000002");

    private static TranslationResult<Definition> parse(String resources) {
        return RWADEF4_MAPPER.fromString("specVersion: \"4.1.0\"\ncontract:\n  resources:\n" + resources.formatted(R1, R2, V1, V2));
    }

    /**
     * Collectors.toMap throws IllegalStateException on a repeated name, so this helper suits only
     * resources whose variables all have different names.
     */
    private static Map<String, DataType<?>> variablesByName(Resource resource) {
        return resource.pathVariables.values().stream().collect(Collectors.toMap(v -> v.name, v -> v));
    }

    @Test
    void colonAndRegexVariablesBecomeBracesAndMissingOnesAreDeclaredAsStrings() {
        TranslationResult<Definition> result = parse("""
                    "%1$s":
                      path: "/pets/:pet/toys/:petToy"
                      pathVariables:
                        "%3$s": { type: "STRING", name: "pet" }
                        "%4$s": { type: "STRING", name: "petToy" }
                    "%2$s":
                      path: "/pets/{petId:[0-9]+}/toys/{toyId}"
                      pathVariables:
                        "%4$s": { type: "INTEGER", name: "petId" }
                """);

        assertTrue(result.getMessages().isEmpty(), result.getMessages()::toString);
        Resource first = result.getResult().contract.resources.get(R1);
        Resource second = result.getResult().contract.resources.get(R2);
        // ":pet" and ":petToy" both become braces without the shorter name cutting into the longer
        // one, and the declared keys keep their order.
        assertEquals("/pets/{pet}/toys/{petToy}", first.path);
        assertEquals(List.of(V1, V2), List.copyOf(first.pathVariables.keySet()));
        // The regex after the colon in "{petId:[0-9]+}" is removed, and the declared INTEGER petId
        // keeps its type. The undeclared toyId is added as a StringDataType whose functional path
        // uses the rewritten path, and adding it gives no message.
        assertEquals("/pets/{petId}/toys/{toyId}", second.path);
        Map<String, DataType<?>> variables = variablesByName(second);
        assertEquals(2, variables.size());
        assertInstanceOf(IntegerDataType.class, variables.get("petId"));
        assertInstanceOf(StringDataType.class, variables.get("toyId"));
        assertEquals("/pets/{petId}/toys/{toyId} > Path Variable > toyId", variables.get("toyId").getFunctionalPath().toString());
    }

    @Test
    void everyExtraDeclaredVariableIsDroppedWithAWarningAndDuplicatesOfAPathVariableStay() {
        TranslationResult<Definition> result = parse("""
                    "%1$s":
                      path: "/pets/{petId}"
                      pathVariables:
                        "%3$s": { type: "STRING", name: "petId" }
                        "%4$s": { type: "STRING", name: "ownerId" }
                        "30000000-0000-4000-8000-000000000003": { type: "STRING", name: "ownerId" }
                        "30000000-0000-4000-8000-000000000004": { type: "INTEGER", name: "petId" }
                """);

        // ownerId is declared twice and absent from the path, yet yields one warning naming it
        // once, and both of its entries go. Both petId entries, STRING and INTEGER, stay in
        // declared order.
        assertEquals(1, result.getMessages().size());
        var message = result.getMessages().get(0);
        assertEquals("INTERNAL_4_EXTRA_DECLARED_PATH_VARIABLE", message.getCode());
        assertEquals("/pets/{petId}", message.getPath());
        assertEquals(List.of("ownerId"), message.getArgs());
        assertEquals(List.of(V1, UUID.fromString("30000000-0000-4000-8000-000000000004")),
                List.copyOf(result.getResult().contract.resources.get(R1).pathVariables.keySet()));
    }
}
