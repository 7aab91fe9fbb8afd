package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.Optional;

/**
 * The Class BaseUrl describes a base URL from which the API can be consumed.
 */
@JsonPropertyOrder({ "url", "description", "isPublished" })
public class BaseUrl implements DefinitionElementChild {

	// Both start null. The owning map or a caller must set them, because getParent and
	// getTechnicalPathFragment return them as stored.
	@JsonIgnore private DefinitionElement parent;
	@JsonIgnore private String fragment;

	/**
	 * A plain-text URL with full resolved template name path.
	 *
	 * <p>Mandatory property.
	 */
	public String url;

	/**
	 * An optional description of this base url.
	 *
	 * <p>Optional property.
	 */
	public String description;

	/**
	 * Publication ability.
	 *
	 * <p>Optional property.
	 */
	public Boolean isPublished;


	public BaseUrl url(String url) {
		this.url = url;
		return this;
	}

	public BaseUrl description(String description) {
		this.description = description;
		return this;
	}

	public BaseUrl isPublished(Boolean isPublished) {
		this.isPublished = isPublished;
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
	public String getTechnicalPathFragment() {
		return fragment;
	}

	@Override
	public void setTechnicalPathFragment(String technicalPathFragment) {
		this.fragment = technicalPathFragment;
	}

	@Override
	public Optional<String> getFunctionalPathFragment() {
		// url must be set before this is called, since Optional.of throws NullPointerException on
		// null.
		return Optional.of(url);
	}
}
