package com.obletix.definitions.rwadef4.technical;

/**
 * A UuidMap of bodies. Only its class tells it apart: bodies need no name.
 */
public class BodiesUuidMap<T extends DefinitionElementChild> extends UuidMap<T> {

    public BodiesUuidMap(DefinitionElement owner, String technicalFragment, String functionalName) {
        super(owner, technicalFragment, functionalName);
    }

    @Override
    public UuidMap<T> emptyCopyFor(DefinitionElement newOwner) {
        return new BodiesUuidMap<>(newOwner, technicalFragment, functionalName);
    }
}
