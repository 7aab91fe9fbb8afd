/*
 * Decides between an inline Response and a ResponseReference by checking for a textual "reference"
 * field; input that is not an object gives null.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseOrReference;
import com.obletix.definitions.rwadef4.responses.ResponseReference;

import java.io.IOException;

public class ResponseDeserializer extends JsonDeserializer<ResponseOrReference> {

    @Override
    public ResponseOrReference deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The whole value is read as a tree so its fields can be checked before choosing the
        // target class.
        JsonNode node = jp.getCodec().readTree(jp);
        if (node == null || !node.isObject()) {
            return null;
        }
        ObjectNode objectNode = (ObjectNode) node;
        JsonNode referenceNode = objectNode.get("reference");
        // So {"reference": "r"} yields a ResponseReference, while {"reference": true} or no such
        // field is bound as a full Response.
        if (referenceNode == null || !referenceNode.isTextual()) {
            return jp.getCodec().treeToValue(node, Response.class);
        }
        return jp.getCodec().treeToValue(node, ResponseReference.class);
    }
}
