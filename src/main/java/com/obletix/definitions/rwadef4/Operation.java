/*
 * Models one operation: its name, method, description, identifier, tags and security entries, plus
 * UUID-keyed maps of query parameters, headers, request bodies and responses, each map created
 * with this operation as owner. Jackson fills the lists and maps through the annotated setters,
 * while builder code uses the fluent setters and attach methods to add entries one at a time. The
 * parent and technical path fragment are kept out of JSON and set from outside, and the method
 * name serves as the functional path label.
 */
package com.obletix.definitions.rwadef4;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.deserializer.ResponseDeserializer;
import com.obletix.definitions.rwadef4.responses.ResponseOrReference;
import com.obletix.definitions.rwadef4.security.SecuredBy;
import com.obletix.definitions.rwadef4.technical.BodiesUuidMap;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.utils.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The Class Operation provides a way to split each resource down into different functionality.
 * <p>Additionally offers the ability to provide media type format, parameters and status codes necessary for interaction.
 */
@JsonPropertyOrder({ "name", "method", "description", "operationId", "tags", "securedBy", "queryParameters", "headers", "bodies", "responses" })
public class Operation implements DefinitionElementChild {

	// Both are ignored by Jackson and stay null until setParent and setTechnicalPathFragment are
	// called.
	@JsonIgnore private DefinitionElement parent;
	@JsonIgnore private String fragment;

	/**
	 * The operation name.
	 *
	 * <p>Mandatory property.
	 */
	public String name;

	/**
	 * Operation method enumerator. Only support RESTful endpoints
	 *
	 * <p>Mandatory property.
	 */
	public Method method;

	/**
	 * Text description of the operation.
	 *
	 * <p>Optional property.
	 */
	public String description;

	/**
	 * Unique operation identifier string.
	 *
	 * <p>Optional property.
	 */
	public String operationId;

	/**
	 * A list of tags for this operation.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public List<String> tags = new ArrayList<>();

	/**
	 * List declaring restrictions of authorization and/or authentication applied over this operation.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public List<SecuredBy> securedBy = new ArrayList<>();

	/**
	 * List of named query parameters.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public UuidMap<DataType<?>> queryParameters = new UuidMap<>(this, "queryParameters", "Query Parameter");

	/**
	 * List of named headers.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");

	/**
	 * List of named bodies.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public BodiesUuidMap<DataType<?>> bodies = new BodiesUuidMap<>(this, "bodies", "Request Body");

	/**
	 * List of responses.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = ResponseDeserializer.class)
	public UuidMap<ResponseOrReference> responses = new UuidMap<>(this, "responses", "Response");


	public Operation name(String name) {
		this.name = name;
		return this;
	}

	public Operation method(Method method) {
		this.method = method;
		return this;
	}

	public Operation description(String description) {
		this.description = description;
		return this;
	}

	public Operation operationId(String operationId) {
		this.operationId = operationId;
		return this;
	}

	// A null list becomes a new empty list, so the field is never null after this call. A non-null
	// list is stored as the same object, so later changes the caller makes to it show here.
	@JsonSetter("tags")
	public Operation tags(List<String> tags) {
		this.tags = (tags == null) ? new ArrayList<>() : tags;
		return this;
	}

	@JsonSetter("securedBy")
	public Operation securedBy(List<SecuredBy> securedBy) {
		this.securedBy = (securedBy == null) ? new ArrayList<>() : securedBy;
		return this;
	}

	@JsonSetter("queryParameters")
	public Operation queryParameters(Map<UUID, DataType<?>> queryParameters) {
		// The map is emptied and refilled rather than replaced, so the field keeps the map built
		// with this operation as owner, and earlier entries do not survive.
		this.queryParameters.clear();
		this.queryParameters.putAll(queryParameters);
		return this;
	}

	public Operation attachQueryParameter(DataType<?> queryParameter) {
		this.queryParameters.attachChild(queryParameter);
		return this;
	}

	@JsonSetter("headers")
	public Operation headers(Map<UUID, DataType<?>> headers) {
		this.headers.clear();
		this.headers.putAll(headers);
		return this;
	}

	public Operation attachHeader(DataType<?> header) {
		this.headers.attachChild(header);
		return this;
	}

	@JsonSetter("bodies")
	public Operation bodies(Map<UUID, DataType<?>> bodies) {
		// Uses the same replacement as the other maps, but the content goes into a BodiesUuidMap
		// built with the "bodies" fragment and a request-body label.
		this.bodies.clear();
		this.bodies.putAll(bodies);
		return this;
	}

	// Adds one body through the map's attachChild, so no UUID key is passed in.
	public Operation attachBody(DataType<?> body) {
		this.bodies.attachChild(body);
		return this;
	}

	// Entries may be responses or references, as the ResponseOrReference value type and the
	// ResponseDeserializer on the field allow.
	@JsonSetter("responses")
	public Operation responses(Map<UUID, ResponseOrReference> responses) {
		this.responses.clear();
		this.responses.putAll(responses);
		return this;
	}

	// Accepts either a response or a reference and, like the other attach methods, returns this
	// for chaining.
	public Operation attachResponse(ResponseOrReference response) {
		this.responses.attachChild(response);
		return this;
	}

	@Override
	public DefinitionElement getParent() {
		return parent;
	}

	@Override
	public void setParent(DefinitionElement parent) {
		this.parent = parent;
	}

	// Returns the fragment exactly as last set, kept separate from the functional label below.
	@Override
	public String getTechnicalPathFragment() {
		return this.fragment;
	}

	@Override
	public void setTechnicalPathFragment(String technicalPathFragment) {
		this.fragment = technicalPathFragment;
	}

	// Needs method to be set: the label is the enum constant's name, and a null method makes this
	// call throw NullPointerException.
	@Override
	public Optional<String> getFunctionalPathFragment() {
		return Optional.of(this.method.name());
	}
}
