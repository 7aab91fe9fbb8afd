package com.obletix.definitions.rwadef4.technical;

import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Children of an element keyed by UUID. Jackson reads and writes it as a plain JSON object; the
 * map itself sits in the paths between its owner and its children.
 */
public class UuidMap<T extends DefinitionElementChild> extends LinkedHashMap<UUID, T> implements DefinitionElement {

    private final DefinitionElement owner;
    protected final String technicalFragment;
    // Null when the map adds no segment to the functional path.
    protected final String functionalName;

    public UuidMap(DefinitionElement owner, String technicalFragment, String functionalName) {
        this.owner = owner;
        this.technicalFragment = technicalFragment;
        this.functionalName = functionalName;
    }

    public DefinitionElement getParent() {
        return owner;
    }

    /**
     * Puts the child under a new random UUID and makes this map its parent.
     */
    public UUID attachChild(T child) {
        UUID uuid = UUID.randomUUID();
        attachUpdatedValue(uuid, child);
        return uuid;
    }

    /**
     * Puts the child under the given key. An existing key keeps its place, so this is safe while
     * the map is iterated.
     */
    public void attachUpdatedValue(UUID uuid, T child) {
        child.setParent(this);
        child.setTechnicalPathFragment(uuid.toString());
        put(uuid, child);
    }

    /**
     * An empty map of the same kind, fragment and name, owned by the given element.
     */
    public UuidMap<T> emptyCopyFor(DefinitionElement newOwner) {
        return new UuidMap<>(newOwner, technicalFragment, functionalName);
    }

    @Override
    public ElementPath getElementPath() {
        return owner.getElementPath().resolve(technicalFragment);
    }

    @Override
    public ElementPath getFunctionalPath() {
        ElementPath ownerPath = owner.getFunctionalPath();
        return functionalName == null ? ownerPath : ownerPath.resolve(functionalName);
    }
}
