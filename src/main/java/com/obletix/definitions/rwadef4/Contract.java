package com.obletix.definitions.rwadef4;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.BaseUrlDeserializer;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.security.SecuredBy;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The Class Contract.
 *
 * <p>Defines the API contract schema and API sections.
 * <p>The API 'contract' follows a tree structure and it is composed of:
 *
 * <p>Container Sections and Resources:
 * <ul>
 * <li>Sections: Entities with semantic meaning to categorise Resources and expose logical groupings.
 * <li>Resources: Entities provide means of abstraction between URI and HTTP method in favor of the RESTful web API development.
 * <li>Operations: Entities define the application's architecture and its logical flow.
 * </ul>
 * <p>Contained Data Types and Texts as Utility:
 * <ul>
 * <li>Texts: Documented text structures that can be applied to any API level.
 * <li>Types: Data representations used to structure and describe data.
 * </ul>
 */
@JsonPropertyOrder({ "baseUrls", "mediaTypes", "sections", "unsortedElementOrder", "securitySchemes", "securedBy", "resources", "types", "texts", "vendorExtensions" })
public class Contract implements DefinitionElementChild {

	// Fixed at construction, so setParent always throws.
	@JsonIgnore private final Definition parent;

	/**
	 * A list of plain-text URLs from which the APIs can be consumed.
	 *
	 * <p>Mandatory property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = BaseUrlDeserializer.class)
	public UuidMap<BaseUrl> baseUrls = new UuidMap<>(this, "baseUrls", "Base URL");


	/**
	 * List of media types compatible with this contract.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public List<String> mediaTypes = new ArrayList<>();

	/**
	 * List of API sections.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public UuidMap<Section> sections = new UuidMap<>(this, "sections", "Sections");

	/**
	 * List of API unsorted elements.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public List<String> unsortedElementOrder = new ArrayList<>();

	/**
	 * List of authentication and authorization protocols used by calling entities component to verify its identification.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public UuidMap<SecurityScheme> securitySchemes = new UuidMap<>(this, "securitySchemes", "Security Scheme");

	/**
	 * List declaring restrictions of authorization and/or authentication applied over every available resource.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public List<SecuredBy> securedBy = new ArrayList<>();

	/**
	 * List of resources.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public UuidMap<Resource> resources = new UuidMap<>(this, "resources", null);

	/**
	 * List of data types.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public UuidMap<DataType<?>> types = new UuidMap<>(this, "types", "Data Type");

	/**
	 * List of text structures.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public UuidMap<Text> texts = new UuidMap<>(this, "texts", "Text");

	/**
	 * Vendor extensions.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public Map<String, Object> vendorExtensions = new LinkedHashMap<>();

	// Only for Jackson; it leaves parent null.
	@Deprecated // Jackson instantiation.
	private Contract() {
		this.parent = null;
	}

	public Contract(Definition parent) {
		this.parent = parent;
	}


	@JsonSetter("baseUrls")
	public Contract baseUrls(Map<UUID, BaseUrl> baseUrls) {
		// Clearing first makes this a replacement, so a base URL missing from the input does not
		// survive. Every UuidMap setter below follows the same rule.
		this.baseUrls.clear();
		this.baseUrls.putAll(baseUrls);
		return this;
	}

	// Keeps existing entries, unlike baseUrls(Map).
	public Contract attachBaseUrl(BaseUrl baseUrl) {
		this.baseUrls.attachChild(baseUrl);
		return this;
	}

	public boolean hasBaseUrl(BaseUrl baseUrl) {
		// Compares url strings only and ignores description and isPublished. Every attached base
		// URL needs a non-null url, or this throws NullPointerException. A null url in the
		// argument never matches, and an empty map gives false.
		return this.baseUrls.values().stream().anyMatch(attachedBaseUrl -> attachedBaseUrl.url.equals(baseUrl.url));
	}

	@JsonSetter("mediaTypes")
	public Contract mediaTypes(List<String> mediaTypes) {
		// A null list becomes an empty one. A non-null list is stored as given, not copied, so
		// later changes by the caller show through. unsortedElementOrder and securedBy follow the
		// same rule.
		this.mediaTypes = (mediaTypes == null) ? new ArrayList<>() : mediaTypes;
		return this;
	}

	@JsonSetter("sections")
	public Contract sections(Map<UUID, Section> sections) {
		this.sections.clear();
		this.sections.putAll(sections);
		return this;
	}

	public Contract attachSection(Section section) {
		this.sections.attachChild(section);
		return this;
	}

	@JsonSetter("unsortedElementOrder")
	public Contract unsortedElementOrder(List<String> unsortedElementOrder) {
		this.unsortedElementOrder = (unsortedElementOrder == null) ? new ArrayList<>() : unsortedElementOrder;
		return this;
	}

	@JsonSetter("securitySchemes")
	public Contract securitySchemes(Map<UUID, SecurityScheme> securitySchemes) {
		this.securitySchemes.clear();
		this.securitySchemes.putAll(securitySchemes);
		return this;
	}

	public Contract attachSecurityScheme(SecurityScheme securityScheme) {
		this.securitySchemes.attachChild(securityScheme);
		return this;
	}

	@JsonSetter("securedBy")
	public Contract securedBy(List<SecuredBy> securedBy) {
		this.securedBy = (securedBy == null) ? new ArrayList<>() : securedBy;
		return this;
	}

	@JsonSetter("resources")
	public Contract resources(Map<UUID, Resource> resources) {
		this.resources.clear();
		this.resources.putAll(resources);
		return this;
	}

	public Contract attachResource(Resource resource) {
		this.resources.attachChild(resource);
		return this;
	}

	@JsonSetter("types")
	public Contract types(Map<UUID, DataType<?>> types) {
		this.types.clear();
		this.types.putAll(types);
		return this;
	}

	public Contract attachType(DataType<?> type) {
		this.types.attachChild(type);
		return this;
	}

	@JsonSetter("texts")
	public Contract texts(Map<UUID, Text> texts) {
		this.texts.clear();
		this.texts.putAll(texts);
		return this;
	}

	public Contract attachText(Text text) {
		this.texts.attachChild(text);
		return this;
	}

	@JsonSetter("vendorExtensions")
	public Contract vendorExtensions(Map<String, Object> vendorExtensions) {
		// The empty replacement is a LinkedHashMap, like the field's initial value, so extensions
		// keep insertion order. A non-null map is stored as given.
		this.vendorExtensions = (vendorExtensions == null) ? new LinkedHashMap<>() : vendorExtensions;
		return this;
	}

	@Override
	public void setParent(DefinitionElement parent) {
		throw new UnsupportedOperationException(String.format("%s's parent is static and cannot be set.", this.getClass().getCanonicalName()));
	}

	@Override
	public DefinitionElement getParent() {
		return parent;
	}

	@Override
	public Optional<String> getFunctionalPathFragment() {
		// Contributes no functional fragment, unlike Info and Components, which return fixed
		// labels.
		return Optional.empty();
	}
}
