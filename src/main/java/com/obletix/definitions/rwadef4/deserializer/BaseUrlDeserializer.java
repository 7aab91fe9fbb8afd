/*
 * Reads a BaseUrl with the normal codec and then treats a missing isPublished flag as true; a JSON
 * null yields an empty BaseUrl instead of null.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.obletix.definitions.rwadef4.BaseUrl;

import java.io.IOException;

public class BaseUrlDeserializer extends JsonDeserializer<BaseUrl> {

    @Override
    public BaseUrl deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        BaseUrl baseUrl = jp.getCodec().readValue(jp, BaseUrl.class);
        // An explicit false from input is kept; only an absent flag defaults to published.
        if (baseUrl.isPublished == null) {
            baseUrl.isPublished(true);
        }
        return baseUrl;
    }

    @Override
    public BaseUrl getNullValue(DeserializationContext ctxt) {
        return new BaseUrl();
    }
}
