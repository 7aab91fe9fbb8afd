/*
 * Tests that ReferenceResolver follows reference strings in a parsed definition to the objects
 * they name. Each test calls parse for a fresh Definition, so it can retarget references in place
 * without affecting the other tests. A resolution gives a ReferenceChain: its target is the object
 * finally reached, and its chain lists, in order, the references passed on the way. Targets are
 * compared with assertSame, so the resolver must return the very objects held in the definition's
 * maps.
 */
package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.deserializer.Rwadef4Mapper;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.references.ReferenceResolver.RecursivenessOption;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReferenceResolverTest {

    /**
     * These ids match keys in YAML. A points to B, B points to C, C is a plain STRING type, and D
     * points to A. The tests lengthen this chain, break it or close it into a cycle.
     */
    private static final UUID A = UUID.fromString("aaaaaaaa-0000-4000-8000-000000000001");
    private static final UUID B = UUID.fromString("aaaaaaaa-0000-4000-8000-000000000002");
    private static final UUID C = UUID.fromString("aaaaaaaa-0000-4000-8000-000000000003");
    private static final UUID D = UUID.fromString("aaaaaaaa-0000-4000-8000-000000000004");
    /**
     * Keys of the section, resource, operation and operation response in YAML. The response's
     * reference leads to the component response RESPONSE, and C's example EXAMPLE_REF leads to
     * EXAMPLE.
     */
    private static final UUID SECTION = UUID.fromString("5ec00000-0000-4000-8000-000000000001");
    private static final UUID RESOURCE = UUID.fromString("7e500000-0000-4000-8000-000000000001");
    private static final UUID OPERATION = UUID.fromString("0be00000-0000-4000-8000-000000000001");
    private static final UUID RESPONSE_REF = UUID.fromString("7e5f0000-0000-4000-8000-000000000001");
    private static final UUID EXAMPLE_REF = UUID.fromString("e0a00000-0000-4000-8000-000000000001");
    private static final UUID RESPONSE = UUID.fromString("c0a00000-0000-4000-8000-000000000001");
    private static final UUID EXAMPLE = UUID.fromString("c0a00000-0000-4000-8000-000000000002");

    /**
     * Must parse without a single message, so it holds no cycle and no broken link; those are made
     * later by mutating the parsed objects.
     */
    private static final String YAML = """
            specVersion: "4.1.0"
            info:
              name: "Refs"
              version: "1.0"
            contract:
              baseUrls:
                "ba5e0000-0000-4000-8000-000000000001":
                  url: "https://api.example.com"
              sections:
                "5ec00000-0000-4000-8000-000000000001":
                  name: "Pets"
                  elementOrder: ["#/contract/resources/7e500000-0000-4000-8000-000000000001"]
              resources:
                "7e500000-0000-4000-8000-000000000001":
                  name: "Pets"
                  path: "/pets"
                  section: "#/contract/sections/5ec00000-0000-4000-8000-000000000001"
                  operations:
                    "0be00000-0000-4000-8000-000000000001":
                      name: "List"
                      method: "GET"
                      responses:
                        "7e5f0000-0000-4000-8000-000000000001":
                          status: "404"
                          reference: "#/components/responses/c0a00000-0000-4000-8000-000000000001"
              types:
                "aaaaaaaa-0000-4000-8000-000000000001":
                  type: "#/contract/types/aaaaaaaa-0000-4000-8000-000000000002"
                  name: "A"
                "aaaaaaaa-0000-4000-8000-000000000002":
                  type: "#/contract/types/aaaaaaaa-0000-4000-8000-000000000003"
                  name: "B"
                "aaaaaaaa-0000-4000-8000-000000000003":
                  type: "STRING"
                  name: "C"
                  examples:
                    "e0a00000-0000-4000-8000-000000000001":
                      name: "sample"
                      reference: "#/components/examples/c0a00000-0000-4000-8000-000000000002"
                "aaaaaaaa-0000-4000-8000-000000000004":
                  type: "#/contract/types/aaaaaaaa-0000-4000-8000-000000000001"
                  name: "D"
            components:
              responses:
                "c0a00000-0000-4000-8000-000000000001":
                  componentName: "NotFound"
                  description: "No such pet"
              examples:
                "c0a00000-0000-4000-8000-000000000002":
                  componentName: "Sample"
                  name: "sample"
                  value: "Rex"
            """;

    /**
     * Fails the test on any validation message, because the validator would otherwise rewrite the
     * objects under test. RwaDef4ValidatorTest expects cycle members and broken references to
     * become string types.
     */
    private static Definition parse() {
        TranslationResult<Definition> result = Rwadef4Mapper.RWADEF4_MAPPER.fromString(YAML);
        assertEquals(List.of(), result.getMessages());
        return result.getResult();
    }

    /**
     * Only A, B and D are reference types here, so passing C would throw ClassCastException.
     */
    private static ReferenceDataType type(Definition definition, UUID id) {
        return (ReferenceDataType) definition.contract.types.get(id);
    }

    @Test
    void followsAChainToItsEndStopsAfterOneStepOnRequestAndIsEmptyWhenNothingIsNamed() {
        Definition definition = parse();
        ReferenceDataType a = type(definition, A);
        ReferenceDataType b = type(definition, B);

        // A's link gives B, and B's link gives C, which is no reference, so C is the target. The
        // chain holds only the two references passed, [a, b], and not the target.
        ReferenceChain chain = ReferenceResolver.resolveRwadef4Reference(definition, a).orElseThrow();
        assertSame(definition.contract.types.get(C), chain.getTarget());
        assertEquals(List.of(a, b), chain.chain);
        assertFalse(chain.isCircular);

        // NON_RECURSIVE follows only the first link, so the target is B even though B is itself a
        // reference.
        ReferenceChain oneStep = ReferenceResolver.resolveRwadef4Reference(definition, a, RecursivenessOption.NON_RECURSIVE).orElseThrow();
        assertSame(b, oneStep.getTarget());
        assertEquals(List.of(a), oneStep.chain);

        // Pointing B at a random id breaks the second link. Full resolution then yields an empty
        // Optional rather than a partial chain, while one step from A still reaches B.
        b.type("#/contract/types/" + UUID.randomUUID());
        assertEquals(Optional.empty(), ReferenceResolver.resolveRwadef4Reference(definition, a));
        assertSame(b, ReferenceResolver.resolveRwadef4Reference(definition, a, RecursivenessOption.NON_RECURSIVE).orElseThrow().getTarget());
        // The id is A's, but the segment "nothing" names no collection, so an existing id alone
        // does not resolve.
        assertEquals(Optional.empty(), ReferenceResolver.resolveRwadef4Reference(definition, new ReferenceDataType().type("#/contract/nothing/" + A)));
    }

    @Test
    void reportsACycleAndTellsItsMembersFromAReferenceLeadingIntoIt() {
        Definition definition = parse();
        ReferenceDataType a = type(definition, A);
        ReferenceDataType b = type(definition, B);
        ReferenceDataType d = type(definition, D);
        // Retargeting B to A after parsing closes the loop A to B to A, which the YAML could not
        // contain without parse failing.
        b.type("#/contract/types/" + A);

        // The walk goes D, A, B and stops when B leads back to the already visited A. A becomes
        // the target, and the chain keeps all three references in order.
        ReferenceChain chain = ReferenceResolver.resolveRwadef4Reference(definition, d).orElseThrow();
        assertTrue(chain.isCircular);
        assertSame(a, chain.getTarget());
        assertEquals(List.of(d, a, b), chain.chain);
        // a and b form the cycle, while d only leads into it, and isReferenceInCycle tells these
        // apart.
        assertTrue(chain.isReferenceInCycle(a));
        assertTrue(chain.isReferenceInCycle(b));
        assertFalse(chain.isReferenceInCycle(d));
    }

    @Test
    void resolvesSectionsComponentResponsesAndComponentExamples() {
        Definition definition = parse();
        Resource resource = definition.contract.resources.get(RESOURCE);
        Operation operation = resource.operations.get(OPERATION);
        ResponseReference responseReference = (ResponseReference) operation.responses.get(RESPONSE_REF);
        DataType<?> c = definition.contract.types.get(C);
        ExampleReference exampleReference = (ExampleReference) c.examples.get(EXAMPLE_REF);

        // Resolution is not limited to types: a section string wrapped in a fresh
        // ReferenceDataType reaches the section. The response and example reference objects
        // resolve straight to their components.
        assertSame(definition.contract.sections.get(SECTION),
                ReferenceResolver.resolveRwadef4Reference(definition, new ReferenceDataType().type(resource.getSection())).orElseThrow().getTarget());
        assertSame(definition.components.responses.get(RESPONSE),
                ReferenceResolver.resolveRwadef4Reference(definition, responseReference).orElseThrow().getTarget());
        assertSame(definition.components.examples.get(EXAMPLE),
                ReferenceResolver.resolveRwadef4Reference(definition, exampleReference).orElseThrow().getTarget());
    }
}
