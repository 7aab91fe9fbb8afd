/*
 * Exercises Rwadef4Mapper end to end. The same YAML is read from a string, from its JSON print,
 * from a file, from a local HTTP server and from a stream, and each result must carry no messages
 * and the same shape. Printing is round-tripped in every MediaType, and major versions other than
 * 4 or malformed input are refused. The fixed YAML declares spec version 4.0, which comes back as
 * 4.1.0, and holds one resource and operation, a boolean query parameter, a response body whose
 * items reference a contract type, and two base URLs, one marked unpublished.
 */
package com.obletix.definitions.rwadef4.deserializer;

import static com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper.RWADEF4_MAPPER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.BooleanDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.exceptions.MalformedDefinitionException;
import com.obletix.definitions.utils.utilitary.MediaType;
import com.obletix.definitions.utils.validation.TranslationResult;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Rwadef4MapperTest {

    static final String YAML = """
            specVersion: "4.0"
            info:
              name: "Shop"
            contract:
              baseUrls:
                "00000000-0000-0000-0000-000000000001":
                  url: "https://api.example.com"
                "00000000-0000-0000-0000-000000000002":
                  url: "https://staging.example.com"
                  isPublished: false
              resources:
                "00000000-0000-0000-0000-000000000010":
                  name: "Items"
                  path: "/items"
                  operations:
                    "00000000-0000-0000-0000-000000000011":
                      name: "List items"
                      method: "GET"
                      queryParameters:
                        "00000000-0000-0000-0000-000000000012":
                          type: "BOOLEAN"
                          name: "all"
                      responses:
                        "00000000-0000-0000-0000-000000000013":
                          status: "200"
                          bodies:
                            "00000000-0000-0000-0000-000000000014":
                              type: "ARRAY"
                              items:
                                type: "#/contract/types/00000000-0000-0000-0000-000000000020"
              types:
                "00000000-0000-0000-0000-000000000020":
                  type: "OBJECT"
                  name: "Item"
            """;

    /**
     * These must match the UUID keys written in the YAML, since assertParsed looks the resource
     * and operation up by them.
     */
    static final UUID RESOURCE = UUID.fromString("00000000-0000-0000-0000-000000000010");
    static final UUID OPERATION = UUID.fromString("00000000-0000-0000-0000-000000000011");

    @Test
    void parsesEveryKindOfSource(@TempDir Path dir) throws Exception {
        // The JSON is printed by the mapper from the parsed YAML, so the JSON sources test
        // printing and parsing together.
        String json = RWADEF4_MAPPER.print(RWADEF4_MAPPER.fromString(YAML).getResult(), MediaType.JSON);
        Path file = Files.writeString(dir.resolve("shop.json"), json);
        // Port 0 on the loopback address lets the system choose a free port, read back below
        // through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/shop.yaml", exchange -> {
            byte[] body = YAML.getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the UTF-8 body, so the client reads
            // the whole document.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            URL url = new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/shop.yaml");
            assertParsed(RWADEF4_MAPPER.fromString(YAML));
            assertParsed(RWADEF4_MAPPER.fromString(json));
            assertParsed(RWADEF4_MAPPER.fromPath(file));
            assertParsed(RWADEF4_MAPPER.fromUrl(url));
            assertParsed(RWADEF4_MAPPER.fromStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), MediaType.JSON));
        } finally {
            // stop(0) shuts the server down without delay, also when an assertion has failed.
            server.stop(0);
        }
    }

    private static void assertParsed(TranslationResult<Definition> result) {
        Definition definition = result.getResult();
        // The messages are passed as the failure text, so any unexpected message shows in the
        // report.
        assertTrue(result.getMessages().isEmpty(), result.getMessages().toString());
        assertEquals("4.1.0", definition.specVersion);
        Resource resource = definition.contract.resources.get(RESOURCE);
        Operation operation = resource.operations.get(OPERATION);
        // An operation's parent is the operations map that holds it, not the resource.
        assertSame(resource.operations, operation.getParent());
        // The technical fragment of a map entry is its UUID key as text.
        assertEquals(OPERATION.toString(), operation.getTechnicalPathFragment());
        assertInstanceOf(BooleanDataType.class, operation.queryParameters.values().iterator().next());
        ArrayDataType body = (ArrayDataType) ((Response) operation.responses.values().iterator().next()).bodies.values().iterator().next();
        // A type value pointing at #/contract/types/ is read as a ReferenceDataType, whose parent
        // is the array itself.
        assertInstanceOf(ReferenceDataType.class, body.items);
        assertSame(body, body.items.getParent());
        assertInstanceOf(ObjectDataType.class, definition.contract.types.values().iterator().next());
        assertEquals(2, definition.contract.baseUrls.size());
        // The first base URL sets no isPublished in the YAML yet reads as published.
        assertTrue(definition.contract.baseUrls.values().iterator().next().isPublished);
    }

    @Test
    void printsAndReadsBackBothFormats() {
        Definition definition = RWADEF4_MAPPER.fromString(YAML).getResult();
        for (MediaType mediaType : MediaType.values()) {
            String printed = RWADEF4_MAPPER.print(definition, mediaType);
            // None of these helper names may show up anywhere in the printed text.
            for (String helper : new String[]{"parent", "elementPath", "functionalPath", "technicalPathFragment", "dataTypeWithNoName", "majorVersion"}) {
                assertFalse(printed.contains(helper), helper + " in " + printed);
            }
            Definition readBack = RWADEF4_MAPPER.fromString(printed).getResult();
            // Printing, reading back and printing again must give identical text.
            assertEquals(printed, RWADEF4_MAPPER.print(readBack, mediaType));
        }
        // A reference prints as its plain type string.
        assertTrue(RWADEF4_MAPPER.print(definition, MediaType.JSON).contains("\"type\":\"#/contract/types/00000000-0000-0000-0000-000000000020\""));
    }

    @Test
    void refusesAnotherMajorVersionAndMalformedFiles(@TempDir Path dir) throws Exception {
        // Major versions 3 and 5 throw, while 4.7 is accepted and comes back as 4.1.0.
        assertThrows(RuntimeException.class, () -> RWADEF4_MAPPER.fromString(YAML.replace("\"4.0\"", "\"3.0\"")));
        assertThrows(RuntimeException.class, () -> RWADEF4_MAPPER.fromString(YAML.replace("\"4.0\"", "\"5.0\"")));
        assertEquals("4.1.0", RWADEF4_MAPPER.fromString(YAML.replace("\"4.0\"", "\"4.7\"")).getResult().specVersion);
        // Truncated JSON is reported as MalformedDefinitionException both from a file and from a
        // string.
        Path malformed = Files.writeString(dir.resolve("broken.json"), "{\"info\": [");
        assertThrows(MalformedDefinitionException.class, () -> RWADEF4_MAPPER.fromPath(malformed));
        assertThrows(MalformedDefinitionException.class, () -> RWADEF4_MAPPER.fromString("{\"info\": ["));
    }
}
