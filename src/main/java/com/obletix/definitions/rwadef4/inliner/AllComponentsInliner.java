/*
 * Inlines every response and example reference whatever it points to. Data type references are
 * inlined only when Rwadef4ReferenceHelper classifies their JSON reference as a component
 * reference.
 */
package com.obletix.definitions.rwadef4.inliner;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4ReferenceHelper;

public class AllComponentsInliner extends AbstractReferenceInliner {

    @Override
    protected boolean isAReferenceToComponentToBeInlined(ReferenceElement elementValue) {
        String targetJsonReference = elementValue.getReferencedElementJsonReference();
        return elementValue instanceof ResponseReference || elementValue instanceof ExampleReference
                || (elementValue instanceof ReferenceDataType && Rwadef4ReferenceHelper.isComponentReference(targetJsonReference));
    }

    @Override
    protected void removeComponents(Definition apiDefinition) {
        apiDefinition.components.examples.clear();
        apiDefinition.components.headers.clear();
        apiDefinition.components.queryParameters.clear();
        apiDefinition.components.pathVariables.clear();
        apiDefinition.components.responses.clear();
    }
}
