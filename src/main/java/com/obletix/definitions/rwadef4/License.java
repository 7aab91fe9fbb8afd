/*
 * Holds a license name and an optional URL for the info block. Info.license sets this object's
 * parent when it is attached. The first non-empty value of name and URL, as chosen by EvalUtils,
 * becomes its functional path label.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.Optional;

@JsonPropertyOrder({ "name", "url" })
public class License implements DefinitionElementChild {

	@JsonIgnore private DefinitionElement parent;

	/**
	 * The license name.
	 *
	 * <p>Mandatory property.
	 */
	public String name;

	/**
	 * The URL to the web page with license information.
	 *
	 * <p>Optional property.
	 */
	public String url;

	public License name(String name) {
		this.name = name;
		return this;
	}

	public License url(String url) {
		this.url = url;
		return this;
	}

	@Override
	public void setParent(DefinitionElement parent) {
		this.parent = parent;
	}

	@Override
	public DefinitionElement getParent() {
		return this.parent;
	}

	@Override
	public Optional<String> getFunctionalPathFragment() {
		// The name takes precedence over the URL because it comes first in the array.
		return EvalUtils.firstNonEmpty(new String[] { this.name, this.url });
	}
}
