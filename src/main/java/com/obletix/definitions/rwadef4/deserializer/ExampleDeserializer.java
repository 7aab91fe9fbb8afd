/*
 * Decides between an inline Example and an ExampleReference by looking for a textual "reference"
 * field in the JSON object; a value that is not an object gives null.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.examples.ExampleOrReference;
import com.obletix.definitions.rwadef4.examples.ExampleReference;

import java.io.IOException;

public class ExampleDeserializer extends JsonDeserializer<ExampleOrReference> {

    @Override
    public ExampleOrReference deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The value is read as a tree first so it can be inspected and then bound a second time.
        JsonNode node = jp.getCodec().readTree(jp);
        if (node == null || !node.isObject()) {
            return null;
        }
        ObjectNode objectNode = (ObjectNode) node;
        JsonNode referenceNode = objectNode.get("reference");
        // For example, {"reference": "x"} becomes an ExampleReference, while a missing field or
        // {"reference": 3} is bound as a plain Example.
        if (referenceNode == null || !referenceNode.isTextual()) {
            return jp.getCodec().treeToValue(node, Example.class);
        }
        return jp.getCodec().treeToValue(node, ExampleReference.class);
    }
}
