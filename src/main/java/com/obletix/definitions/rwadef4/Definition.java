/*
 * Root of an Rwadef version 4 definition tree, holding specVersion and the info, contract and
 * components children, each built with this object as parent. The specVersion setter checks the
 * major version and then stores one fixed version. getElementPath gives the empty path that child
 * paths start from.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.model.RwadefDefinition;
import com.obletix.definitions.utils.utilitary.VersionComparatorUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class Definition.
 */
@JsonPropertyOrder({ "specVersion", "info", "contract", "components" })
public class Definition implements RwadefDefinition, DefinitionElement {
	private static final Logger LOGGER = LoggerFactory.getLogger(Definition.class);
	private static final String EXPECTED_MAJOR_VERSION = "4";
	private static final String NEXT_MAJOR_VERSION = "5";

	public static final String HIGHEST_SPEC_VERSION_RELEASED = "4.1.0";

	public String specVersion;

	public final Info info = new Info(this);

	public final Contract contract;

	public final Components components = new Components(this);


	@Deprecated // Jackson instantiation.
	private Definition() {
		this.contract = new Contract(this);
	}

	// Builds a definition for new content; it assigns the field directly, skipping the checks in
	// the specVersion setter.
	public static Definition newDefinition() {
		Definition definition = new Definition();
		definition.specVersion = Definition.HIGHEST_SPEC_VERSION_RELEASED;
		return definition;
	}


	/**
	 * The version of the Rwadef Interface Definition that the definition file utilizes.
	 */
	@Override
	public String specVersion() {
		return this.specVersion;
	}

	/**
	 * The version of the Rwadef Interface Definition that the definition file utilizes.
	 */
	@JsonSetter("specVersion")
	public Definition specVersion(String specVersion) {
		// Rejects anything outside major version 4, as judged by VersionComparatorUtils, with "4"
		// and "5" as the bounds.
		if (VersionComparatorUtils.is(specVersion).lowerThan(EXPECTED_MAJOR_VERSION) || VersionComparatorUtils.is(specVersion).greaterThanOrEquals(NEXT_MAJOR_VERSION)) {
			throw new RuntimeException(String.format("Invalid specVersion: %s. This parser expects Rwadef version %s", specVersion, EXPECTED_MAJOR_VERSION));
		}
		if (VersionComparatorUtils.is(specVersion).greaterThan(HIGHEST_SPEC_VERSION_RELEASED)) {
			LOGGER.warn("Non-expected specVersion: {}. It will be interpreted as {}", specVersion, HIGHEST_SPEC_VERSION_RELEASED);
		}
		// Whatever passed the checks, the stored value is always HIGHEST_SPEC_VERSION_RELEASED, so
		// an accepted "4.0.0" is kept as "4.1.0".
		this.specVersion = HIGHEST_SPEC_VERSION_RELEASED;

		return this;
	}

	@Override
	public ElementPath getElementPath() {
		// Returns a new empty path on each call, as the definition is the root of the tree.
		return new ElementPath();
	}

	@Override
	public int getMajorVersion() {
		return 4;
	}
}
