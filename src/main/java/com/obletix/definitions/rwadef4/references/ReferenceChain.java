package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;

import java.util.List;

/**
 * Outcome of a resolution: the element reached and the references followed to reach it, in order,
 * starting with the resolved reference itself.
 */
public class ReferenceChain {

    /**
     * The element reached. For a circular chain, the reference met a second time.
     */
    public final Object target;
    public final boolean isCircular;
    public final List<ReferenceElement> chain;
    // Index in chain of the first member of the cycle; the references before it only lead into it.
    private final int cycleStart;

    ReferenceChain(Object target, List<ReferenceElement> chain, int cycleStart) {
        this.target = target;
        this.chain = chain;
        this.cycleStart = cycleStart;
        this.isCircular = cycleStart >= 0;
    }

    public Object getTarget() {
        return target;
    }

    /**
     * True only for a member of the cycle, not for a reference that leads into it.
     */
    public boolean isReferenceInCycle(ReferenceDataType reference) {
        return isCircular && chain.indexOf(reference) >= cycleStart;
    }
}
