package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.Optional;

/**
 * The Class Contact provides the contact information of API provider (person, team or organization)
 * in charge of the API definition and its maintenance.
 * <p>It MUST include at least one of the properties name, url or email.
 */
@JsonPropertyOrder({ "name", "email", "url" })
public class Contact implements DefinitionElementChild {

	// Not final: it is null until setParent is called, for example by Info.contact.
	@JsonIgnore private DefinitionElement parent;

	/**
	 * Contact name.
	 *
	 * <p>Optional property (if url or email are provided).
	 */
	public String name;

	/**
	 * Contact email address. Must follow the RFC 5322 addr-spec syntax.
	 *
	 * <p> Optional property (if name or url are provided).
	 */
	public String email;

	/**
	 * URL of web page for contacting the API provider.
	 *
	 * <p>Optional property (if name or email are provided).
	 */
	public String url;

	public Contact name(String name) {
		this.name = name;
		return this;
	}

	public Contact email(String email) {
		this.email = email;
		return this;
	}

	public Contact url(String url) {
		this.url = url;
		return this;
	}

	@Override
	public void setParent(DefinitionElement parent) {
		this.parent = parent;
	}

	@Override
	public DefinitionElement getParent() {
		return parent;
	}

	@Override
	public Optional<String> getFunctionalPathFragment() {
		// Prefers name, then email, then url, in line with the rule that at least one of them is
		// present.
		return EvalUtils.firstNonEmpty(new String[] { this.name, this.email, this.url });
	}
}
