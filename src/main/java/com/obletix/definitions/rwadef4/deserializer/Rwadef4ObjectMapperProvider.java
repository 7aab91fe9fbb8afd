/*
 * Singleton subclass of the generic object mapper provider, used by Rwadef4Mapper to get a Jackson
 * mapper for each media type.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.obletix.definitions.utils.mapper.GenericObjectMapperProvider;

public class Rwadef4ObjectMapperProvider extends GenericObjectMapperProvider {

    private Rwadef4ObjectMapperProvider() {
       // Nothing to do
    }

    public static Rwadef4ObjectMapperProvider RWADEF4_OBJECT_MAPPER_PROVIDER = new Rwadef4ObjectMapperProvider();
}
