/*
 * Holds the definition's reusable path variables, query parameters, headers, responses and
 * examples. Each sits in a UuidMap keyed by UUID, created with this object as owner plus a path
 * fragment and a display label. Jackson fills the maps through the annotated setters, which
 * replace a map's content, while code that builds a definition adds single entries through the
 * attach methods. The owning Definition is fixed at construction, so the parent link cannot be
 * changed afterwards.
 */
package com.obletix.definitions.rwadef4;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The Class Components encapsulate a set of reusable objects for different aspects of the Rwadef specification.
 */
@JsonPropertyOrder({ "pathVariables", "queryParameters", "headers", "responses", "examples" })
public class Components implements DefinitionElementChild {
	// The query parameter, header and path variable maps are built with the last three of these
	// fragment names, while responses and examples pass literal strings.
	public static final String JSON_REFERENCE_FRAGMENT_COMPONENTS = "components";
	public static final String JSON_REFERENCE_FRAGMENT_QUERY_PARAMETERS = "queryParameters";
	public static final String JSON_REFERENCE_FRAGMENT_HEADERS = "headers";
	public static final String JSON_REFERENCE_FRAGMENT_PATH_VARIABLES = "pathVariables";

	// Set once by a constructor and ignored by Jackson; it stays null when the private no-argument
	// constructor is used.
	@JsonIgnore private final Definition parent;

	// Common:

	/**
	 * List of named path variables.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public final UuidMap<DataType<?>> pathVariables = new UuidMap<>(this, JSON_REFERENCE_FRAGMENT_PATH_VARIABLES, "Path Variable");

	/**
	 * List of named query parameters.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public final UuidMap<DataType<?>> queryParameters = new UuidMap<>(this, JSON_REFERENCE_FRAGMENT_QUERY_PARAMETERS, "Query Parameter");

	/**
	 * List of named headers.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	@JsonDeserialize(contentUsing = DataTypeDeserializer.class)
	public final UuidMap<DataType<?>> headers = new UuidMap<>(this, JSON_REFERENCE_FRAGMENT_HEADERS, "Header");

	// Structural:

	/**
	 * List of named responses.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public final UuidMap<Response> responses = new UuidMap<>(this, "responses", "Response");

	/**
	 * List of examples.
	 *
	 * <p>Optional property.
	 */
	@JsonInclude(NON_EMPTY)
	public final UuidMap<Example> examples = new UuidMap<>(this, "examples", "Example");

	// Used by Jackson only; it leaves parent null, so getParent returns null for an instance
	// created this way.
	@Deprecated // Jackson instantiation.
	private Components() {
		this.parent = null;
	}

	// Package-private; Definition calls it from its field initializer with itself as parent.
	Components(Definition parent) {
		this.parent = parent;
	}


	// Common

	@JsonSetter("pathVariables")
	private Components pathVariables(Map<UUID, DataType<?>> pathVariables) {
		// Clearing first makes the setter a full replacement: earlier entries are dropped before
		// the incoming ones are copied in, and the map object bound to this owner is kept rather
		// than swapped.
		this.pathVariables.clear();
		this.pathVariables.putAll(pathVariables);
		return this;
	}

	// Adds one entry through the map's attachChild, so the caller supplies no UUID key. This
	// attach method and the query parameter and header variants are package-private, while the
	// response and example variants are public.
	Components attachPathVariable(DataType<?> pathVariable) {
		this.pathVariables.attachChild(pathVariable);
		return this;
	}

	// Public, like the header, response and example setters, whereas the path variable setter
	// above is private.
	@JsonSetter("queryParameters")
	public Components queryParameters(Map<UUID, DataType<?>> queryParameters) {
		this.queryParameters.clear();
		this.queryParameters.putAll(queryParameters);
		return this;
	}

	Components attachQueryParameter(DataType<?> queryParameter) {
		this.queryParameters.attachChild(queryParameter);
		return this;
	}

	@JsonSetter("headers")
	public Components headers(Map<UUID, DataType<?>> headers) {
		this.headers.clear();
		this.headers.putAll(headers);
		return this;
	}

	Components attachHeader(DataType<?> header) {
		this.headers.attachChild(header);
		return this;
	}


	// Structural

	@JsonSetter("responses")
	public Components responses(Map<UUID, Response> responses) {
		this.responses.clear();
		this.responses.putAll(responses);
		return this;
	}

	public Components attachResponse(Response response) {
		this.responses.attachChild(response);
		return this;
	}

	@JsonSetter("examples")
	public Components examples(Map<UUID, Example> examples) {
		this.examples.clear();
		this.examples.putAll(examples);
		return this;
	}

	public Components attachExample(Example example) {
		this.examples.attachChild(example);
		return this;
	}

	// Always throws UnsupportedOperationException, because parent is final and is set only by a
	// constructor.
	@Override
	public void setParent(DefinitionElement parent) {
		throw new UnsupportedOperationException(String.format("%s's fragment is static and cannot be set.", this.getClass().getCanonicalName()));
	}

	@Override
	public DefinitionElement getParent() {
		return parent;
	}

	// Every Components reports the same fixed label, whatever its content.
	@Override
	public Optional<String> getFunctionalPathFragment() {
		return Optional.of("Component");
	}
}
