/*
 * Represents a data type that points at another definition: the type field holds the reference
 * string instead of a built-in type name, and type(...) overwrites the OBJECT name that the
 * constructor sets. The target's name and component name sit in fields Jackson ignores; they are
 * filled through their setters and used as fallbacks for the path fragment and the display name. A
 * static helper recognizes references to query parameters, headers or path variables owned by an
 * operation, resource, response or security scheme.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obletix.common.StringUtils;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.security.SecuritySchemeDescribedBy;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.utils.Objects;

import java.util.Optional;

public class ReferenceDataType extends DataType<Object> implements ReferenceElement {

    @JsonIgnore
    private String referencedDataTypeName;

    @JsonIgnore
    private String referencedDataTypeComponentName;

    public ReferenceDataType() {
        super(Rwadef4Type.OBJECT.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new ReferenceDataType();
    }

    @Override
    public ReferenceDataType type(String type) {
        this.type = type;
        return this;
    }

    @Override
    @JsonIgnore
    public String getReferencedElementJsonReference() {
        return this.type;
    }

    @JsonIgnore
    public ReferenceDataType referencedDataTypeName(String referencedDataTypeName) {
        this.referencedDataTypeName = referencedDataTypeName;
        return this;
    }

    @JsonIgnore
    public ReferenceDataType referencedDataTypeComponentName(String referencedDataTypeComponentName) {
        this.referencedDataTypeComponentName = referencedDataTypeComponentName;
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // A data type without a name uses the default path fragment
        if (dataTypeWithNoName != null) {
            return super.getFunctionalPathFragment();
        }

        // Priority: componentName - name - referencedDataTypeComponentName - referencedDataTypeName
        return Objects.firstNonNull(new String[]{componentName, name, referencedDataTypeComponentName,
                referencedDataTypeName});
    }

    /**
     * Returns true only for a ReferenceDataType whose owner, after stepping past any enclosing
     * UuidMap, is one of the four listed classes, and whose type string contains one of the three
     * section words.
     */
    public static boolean isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName(DefinitionElement definitionElement) {
        if (!(definitionElement instanceof ReferenceDataType)) {
            return false;
        }

        ReferenceDataType referenceDataType = (ReferenceDataType) definitionElement;

        // Get parent
        DefinitionElement parent = referenceDataType.getParent();


        // Get parent in case of container
        if (parent instanceof UuidMap) {
            // A child held in a UuidMap has the map as its parent, so the code steps up one more
            // level to reach the element that owns it.
            parent = ((UuidMap) parent).getParent();
        }

        if (!Objects.isOneOf(parent, Operation.class, Resource.class, Response.class, SecuritySchemeDescribedBy.class)) {
            return false;
        }

        // A substring match: any type string containing headers anywhere qualifies, whatever comes
        // before or after it.
        return referenceDataType.type.contains("pathVariables") ||
               referenceDataType.type.contains("headers") ||
               referenceDataType.type.contains("queryParameters");
    }

    @Override
    public String getNameOrReferenceTargetName() {
        // If a name exists, return it
        if (!StringUtils.isNullOrEmpty(name)) {
            return name;
        }

        // Else, get the reference name
        return referencedDataTypeName;
    }
}
