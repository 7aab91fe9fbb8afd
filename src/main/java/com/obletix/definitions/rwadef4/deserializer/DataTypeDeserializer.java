/*
 * Chooses the concrete DataType subclass for a JSON object from its textual "type" field, and
 * falls back to a reference type when that text is a valid JSON reference; anything else yields
 * null.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.Rwadef4Type;
import com.obletix.definitions.utils.jsonreferences.JsonReference;

import java.io.IOException;
import java.util.Optional;

public class DataTypeDeserializer extends JsonDeserializer<DataType<?>> {

    @Override
    public DataType<?> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonNode node = jp.getCodec().readTree(jp);
        // Arrays, scalars and JSON null all produce null rather than an error.
        if (node == null || !node.isObject()) {
            return null;
        }
        ObjectNode objectNode = (ObjectNode) node;
        JsonNode typeNode = objectNode.get("type");
        if (typeNode == null || !typeNode.isTextual()) {
            return null;
        }
        String typeAsText = typeNode.asText();

        Optional<Rwadef4Type> type = Rwadef4Type.getType(typeAsText);

        // A known type name maps to its concrete class, which Jackson then binds from the same
        // tree.
        if (type.isPresent()) {
            return jp.getCodec().treeToValue(node, type.get().concreteType);
        }

        if (JsonReference.isValidJsonReference(typeAsText)) {
            // After binding, the raw type text is copied onto the ReferenceDataType so the
            // reference string is kept.
            return jp.getCodec().treeToValue(node, ReferenceDataType.class).type(typeAsText);
        }
        // TODO : throw exception ??
        return null;
    }
}
