package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.Optional;

/**
 * Output follows this list, not declaration order; contact and termsOfService are declared after
 * the constructors.
 */
@JsonPropertyOrder({ "name", "version", "description", "license", "contact", "termsOfService" })
public class Info implements DefinitionElementChild {
	
	// Fixed at construction, so setParent always throws.
	@JsonIgnore private final Definition parent;

	/**
	 * The API name.
	 *
	 * <p>Mandatory property.
	 */
	public String name;

	/**
	 * Versioning string.
	 *
	 * <p>Mandatory property.
	 */
	public String version;

	/**
	 * A text describing the API.
	 *
	 * <p>Optional property.
	 */
	public String description;

	/**
	 * License type and link to the web page for viewer reference information.
	 *
	 * <p>Optional property.
	 */
	public License license;

	// Only for Jackson; parent stays null.
	@Deprecated // Jackson instantiation.
	private Info() {
		this.parent = null;
	}

	
	public Info(Definition parent) {
		this.parent = parent;
	}


	/**
	 * Contact information.
	 *
	 * <p>Optional property.
	 */
	public Contact contact;

	/**
	 * A link to the output describing terms and condition of the API use.
	 *
	 * <p>Optional property.
	 */
	public String termsOfService;
	

	public Info name(String name) {
		this.name = name;
		return this;
	}

	public Info version(String version) {
		this.version = version;
		return this;
	}

	public Info description(String description) {
		this.description = description;
		return this;
	}

	public Info license(License license) {
		// Links the license to this Info before storing it. A null license clears the field
		// without any parent change.
		if (license != null) {
			license.setParent(this);
		}
		this.license = license;
		return this;
	}

	public Info contact(Contact contact) {
		// Links the contact the same way as license(License).
		if (contact != null) {
			contact.setParent(this);
		}
		this.contact = contact;
		return this;
	}

	public Info termsOfService(String termsOfService) {
		this.termsOfService = termsOfService;
		return this;
	}

	@Override
	public void setParent(DefinitionElement parent) {
		throw new UnsupportedOperationException(String.format("%s's parent is static and cannot be set.", this.getClass().getCanonicalName()));
	}

	@Override
	public DefinitionElement getParent() {
		return this.parent;
	}

	@Override
	public Optional<String> getFunctionalPathFragment() {
		// A fixed label, independent of name and version.
		return Optional.of("General information");
	}
}
