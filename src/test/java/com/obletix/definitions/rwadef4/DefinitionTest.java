/*
 * Checks the in-memory definition model: building a definition in code with attach calls, reading
 * the published base URLs through Rwadef4Helpers, and the paths given to nested elements after
 * parsing YAML with Rwadef4Mapper. Element paths join technical fragments with " > ", while
 * functional paths use readable labels such as the resource path, the method and the element name.
 */
package com.obletix.definitions.rwadef4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper;
import com.obletix.definitions.rwadef4.helper.Rwadef4Helpers;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.utils.Method;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DefinitionTest {

    @Test
    void buildsADefinitionInCodeWithItsPaths() {
        Definition definition = Definition.newDefinition();
        Resource resource = new Resource().name("Pets").path("/pets");
        Operation operation = new Operation().name("List pets").method(Method.GET);
        DataType<?> limit = new StringDataType().name("limit");
        // Each attach call links the child to its parent, which is what lets limit build both of
        // its paths below.
        definition.contract.attachResource(resource);
        resource.attachOperation(operation);
        operation.attachQueryParameter(limit);

        assertEquals("4.1.0", definition.specVersion);
        // The element path is made from technical fragments: the fixed map names plus each
        // element's own fragment.
        assertEquals(String.join(" > ", "contract", "resources", resource.getTechnicalPathFragment(), "operations",
                operation.getTechnicalPathFragment(), "queryParameters", limit.getTechnicalPathFragment()), limit.getElementPath().toString());
        // The functional path uses the resource's path rather than its name Pets, and the
        // operation's method rather than its name List pets.
        assertEquals("/pets > Operation > GET > Query Parameter > limit", limit.getFunctionalPath().toString());
        assertEquals("General information", definition.info.getFunctionalPath().toString());
        assertEquals("info", definition.info.getElementPath().toString());
        // The info element's fragment is fixed, so setting it is refused.
        assertThrows(UnsupportedOperationException.class, () -> definition.info.setTechnicalPathFragment("x"));
    }

    @Test
    void listsThePublishedBaseUrls() {
        Definition definition = Definition.newDefinition();
        // attachBaseUrl returns the contract, so the calls chain; only the second and third URLs
        // are published.
        definition.contract.attachBaseUrl(new BaseUrl().url("https://a.example.com").isPublished(false))
                .attachBaseUrl(new BaseUrl().url("https://b.example.com").isPublished(true))
                .attachBaseUrl(new BaseUrl().url("https://c.example.com").isPublished(true));

        // Published URLs come back in insertion order with the unpublished first one skipped, so
        // the first published URL is the second one attached.
        assertEquals(List.of("https://b.example.com", "https://c.example.com"),
                Rwadef4Helpers.getPublishedBaseUrls(definition).stream().map(baseUrl -> baseUrl.url).collect(Collectors.toList()));
        assertEquals("https://b.example.com", Rwadef4Helpers.getFirstPublishedBaseUrl(definition).orElseThrow().url);
    }

    @Test
    void namesArrayItemsAndBodiesByTheirKind() {
        // Parsing also links each element to its parent, which the path assertions below rely on.
        Definition definition = Rwadef4Mapper.RWADEF4_MAPPER.fromString("""
                specVersion: "4.1.0"
                contract:
                  resources:
                    "00000000-0000-0000-0000-000000000001":
                      path: "/pets"
                      operations:
                        "00000000-0000-0000-0000-000000000002":
                          method: "POST"
                          bodies:
                            "00000000-0000-0000-0000-000000000003":
                              type: "ARRAY"
                              name: "ignored"
                              items:
                                type: "STRING"
                          responses:
                            "00000000-0000-0000-0000-000000000004":
                              status: "201"
                              headers:
                                "00000000-0000-0000-0000-000000000005":
                                  type: "STRING"
                                  componentName: "Location header"
                                  name: "Location"
                """).getResult();
        Operation operation = definition.contract.resources.values().iterator().next().operations.values().iterator().next();
        ArrayDataType body = (ArrayDataType) operation.bodies.values().iterator().next();
        Response response = (Response) operation.responses.values().iterator().next();

        // The body's own name "ignored" is not used: a body is labelled Body and its array items
        // Items.
        assertEquals("/pets > Operation > POST > Request Body > Body > Items", body.items.getFunctionalPath().toString());
        // For the response header the componentName is used as the label, giving "Location header"
        // rather than "Location".
        assertEquals("/pets > Operation > POST > Response > 201 > Header > Location header",
                response.headers.values().iterator().next().getFunctionalPath().toString());
    }
}
