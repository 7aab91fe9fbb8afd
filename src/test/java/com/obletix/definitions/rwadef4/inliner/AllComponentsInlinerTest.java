/*
 * Parses a YAML definition whose operations, responses, type examples and array items reference
 * components, runs AllComponentsInliner over it and checks the outcome. Each reference site must
 * receive its own copy of the component, with no componentName and with parent links pointing at
 * its new location, and two copies of one component must not share objects or keys. The headers,
 * responses and examples component maps must end empty. References into contract types stay
 * references, and an inner array declared without items keeps none.
 */
package com.obletix.definitions.rwadef4.inliner;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AllComponentsInlinerTest {

    /**
     * NotFound is referenced from both operations, and RateLimit from the pets operation and from
     * inside NotFound, so the tests can compare several copies of the same component.
     */
    private static final String YAML = """
            specVersion: "4.1.0"
            info:
              name: "Inline"
              version: "1.0"
            contract:
              baseUrls:
                "ba5e0000-0000-4000-8000-000000000001":
                  url: "https://api.example.com"
              resources:
                "7e500000-0000-4000-8000-000000000001":
                  name: "Pets"
                  path: "/pets"
                  operations:
                    "0be00000-0000-4000-8000-000000000001":
                      name: "List pets"
                      method: "GET"
                      headers:
                        "4ead0000-0000-4000-8000-000000000001":
                          type: "#/components/headers/c0a00000-0000-4000-8000-000000000001"
                      queryParameters:
                        "4ead0000-0000-4000-8000-000000000009":
                          type: "ARRAY"
                          name: "tags"
                          items:
                            type: "#/components/queryParameters/c0a00000-0000-4000-8000-000000000005"
                      responses:
                        "7e5f0000-0000-4000-8000-000000000001":
                          status: "404"
                          reference: "#/components/responses/c0a00000-0000-4000-8000-000000000002"
                "7e500000-0000-4000-8000-000000000002":
                  name: "Owners"
                  path: "/owners"
                  operations:
                    "0be00000-0000-4000-8000-000000000002":
                      name: "List owners"
                      method: "GET"
                      responses:
                        "7e5f0000-0000-4000-8000-000000000002":
                          status: "410"
                          reference: "#/components/responses/c0a00000-0000-4000-8000-000000000002"
              types:
                "aaaaaaaa-0000-4000-8000-000000000001":
                  type: "OBJECT"
                  name: "Pet"
                  examples:
                    "e0a00000-0000-4000-8000-000000000001":
                      name: "first"
                      reference: "#/components/examples/c0a00000-0000-4000-8000-000000000003"
                    "e0a00000-0000-4000-8000-000000000002":
                      reference: "#/components/examples/c0a00000-0000-4000-8000-000000000003"
                  properties:
                    "aaaaaaaa-0000-4000-8000-000000000003":
                      type: "#/contract/types/aaaaaaaa-0000-4000-8000-000000000002"
                      name: "owner"
                "aaaaaaaa-0000-4000-8000-000000000002":
                  type: "STRING"
                  name: "Owner"
                "aaaaaaaa-0000-4000-8000-000000000004":
                  type: "ARRAY"
                  name: "Grid"
                  items:
                    type: "ARRAY"
            components:
              headers:
                "c0a00000-0000-4000-8000-000000000001":
                  type: "#/contract/types/aaaaaaaa-0000-4000-8000-000000000002"
                  componentName: "RateLimit"
                  name: "X-Rate-Limit"
                  required: true
              queryParameters:
                "c0a00000-0000-4000-8000-000000000005":
                  type: "STRING"
                  componentName: "Tag"
                  name: "tag"
              responses:
                "c0a00000-0000-4000-8000-000000000002":
                  componentName: "NotFound"
                  description: "No such pet"
                  headers:
                    "4ead0000-0000-4000-8000-000000000002":
                      type: "#/components/headers/c0a00000-0000-4000-8000-000000000001"
                  bodies:
                    "b0d00000-0000-4000-8000-000000000001":
                      type: "OBJECT"
                      mediaTypes: ["application/json"]
                      properties:
                        "b0d00000-0000-4000-8000-000000000002":
                          type: "STRING"
                          name: "code"
              examples:
                "c0a00000-0000-4000-8000-000000000003":
                  componentName: "Sample"
                  name: "sample"
                  value: "Rex"
            """;

    /**
     * Any parsing message fails the test before inlining, so each test starts from the YAML as
     * written.
     */
    private static Definition inlined() {
        TranslationResult<Definition> result = Rwadef4Mapper.RWADEF4_MAPPER.fromString(YAML);
        assertEquals(List.of(), result.getMessages());
        // The tests only inspect the definition the inliner returns.
        return new AllComponentsInliner().inlineComponentReferences(result.getResult());
    }

    /**
     * Both lookups use the UUID keys written in the YAML.
     */
    private static Operation operation(Definition definition, String resource, String operation) {
        return definition.contract.resources.get(UUID.fromString(resource)).operations.get(UUID.fromString(operation));
    }

    /**
     * Asserts the map holds exactly one value and returns it cast to the requested type.
     */
    private static <T> T only(UuidMap<?> map, Class<T> type) {
        assertEquals(1, map.size());
        return assertInstanceOf(type, map.values().iterator().next());
    }

    @Test
    void replacesEachResponseHeaderAndItemsReferenceByItsOwnCopyOfTheComponentAndEmptiesTheComponents() {
        Definition definition = inlined();
        Operation pets = operation(definition, "7e500000-0000-4000-8000-000000000001", "0be00000-0000-4000-8000-000000000001");
        Operation owners = operation(definition, "7e500000-0000-4000-8000-000000000002", "0be00000-0000-4000-8000-000000000002");
        Response notFound = only(pets.responses, Response.class);
        Response gone = only(owners.responses, Response.class);

        // Each copy keeps the status of the entry that referenced it and takes its description
        // from the component.
        assertEquals(List.of("404", "No such pet"), Arrays.asList(notFound.status, notFound.description));
        assertEquals(List.of("410", "No such pet"), Arrays.asList(gone.status, gone.description));
        // The copy loses its componentName, and its parent is the responses map of the operation
        // it was inlined into.
        assertNull(notFound.componentName);
        assertSame(pets.responses, notFound.getParent());

        ObjectDataType notFoundBody = only(notFound.bodies, ObjectDataType.class);
        ObjectDataType goneBody = only(gone.bodies, ObjectDataType.class);
        // The two copies of NotFound are separate objects, and their body and property keys don't
        // overlap, so at least one copy received new keys.
        assertNotSame(notFoundBody, goneBody);
        assertTrue(Collections.disjoint(notFound.bodies.keySet(), gone.bodies.keySet()));
        assertTrue(Collections.disjoint(notFoundBody.properties.keySet(), goneBody.properties.keySet()));
        // Parent links hold down the whole chain: response to bodies map, map to body, body to
        // properties map, map to property.
        assertSame(notFound, notFound.bodies.getParent());
        assertSame(notFound.bodies, notFoundBody.getParent());
        assertSame(notFoundBody, notFoundBody.properties.getParent());
        assertSame(notFoundBody.properties, only(notFoundBody.properties, StringDataType.class).getParent());

        // RateLimit lands in three places: directly on the pets operation and inside each response
        // copy.
        for (UuidMap<DataType<?>> headers : List.of(pets.headers, notFound.headers, gone.headers)) {
            // The component header's own type points at a contract type, so each inlined header is
            // still a ReferenceDataType, now carrying the component's name and required flag.
            ReferenceDataType header = only(headers, ReferenceDataType.class);
            assertEquals(List.of("X-Rate-Limit", true), Arrays.asList(header.name, header.required));
            assertNull(header.componentName);
            assertSame(headers, header.getParent());
        }
        // The two response copies hold distinct header objects even though both came from one
        // component.
        assertNotSame(only(notFound.headers, DataType.class), only(gone.headers, DataType.class));
        ArrayDataType tags = only(pets.queryParameters, ArrayDataType.class);
        // Items that referenced a query parameter component become a StringDataType copy named
        // tag, with the array as parent.
        assertEquals("tag", assertInstanceOf(StringDataType.class, tags.items).name);
        assertSame(tags, tags.items.getParent());
        // The functional path follows the new location under the pets operation.
        assertEquals("/pets > Operation > GET > Query Parameter > tags > Items", tags.items.getFunctionalPath().toString());

        assertTrue(definition.components.headers.isEmpty());
        assertTrue(definition.components.responses.isEmpty());
        assertTrue(definition.components.examples.isEmpty());
    }

    @Test
    void replacesExampleReferencesByCopiesNamedAfterTheReferenceAndKeepsContractReferences() {
        Definition definition = inlined();
        ObjectDataType pet = (ObjectDataType) definition.contract.types.get(UUID.fromString("aaaaaaaa-0000-4000-8000-000000000001"));
        // Both examples referenced the Sample component; first keeps its own name, while the
        // unnamed one takes the component's name, and both carry its value Rex.
        Example first = (Example) pet.examples.get(UUID.fromString("e0a00000-0000-4000-8000-000000000001"));
        Example unnamed = (Example) pet.examples.get(UUID.fromString("e0a00000-0000-4000-8000-000000000002"));

        assertEquals(List.of("first", "Rex"), Arrays.asList(first.name, first.value));
        assertEquals(List.of("sample", "Rex"), Arrays.asList(unnamed.name, unnamed.value));
        assertNull(first.componentName);
        // Each reference gets its own Example object.
        assertNotSame(first, unnamed);
        assertSame(pet.examples, first.getParent());
        // The owner property pointed into the contract types, and that reference is left in place.
        assertInstanceOf(ReferenceDataType.class, only(pet.properties, DataType.class));
        ArrayDataType grid = (ArrayDataType) definition.contract.types.get(UUID.fromString("aaaaaaaa-0000-4000-8000-000000000004"));
        // The Grid type's inner array declared no items, and inlining leaves them null.
        assertNull(assertInstanceOf(ArrayDataType.class, grid.items).items);
    }
}
