/*
 * Models a titled block of free content placed in a named section of a definition. It carries the
 * same parent and technical-fragment handling as the other definition children and uses its title
 * as the functional path fragment.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;

import java.util.Optional;

@JsonPropertyOrder({ "title", "content", "section" })
public class Text implements DefinitionElementChild, SectionElement {

    // Excluded from JSON; it is set through setParent, never read from input.
    @JsonIgnore
    private DefinitionElement parent;

    @JsonIgnore
    private String fragment;

    public String title;
    public String content;
    public String section;

    public Text title(String title) {
        this.title = title;
        return this;
    }

    public Text content(String content) {
        this.content = content;
        return this;
    }

    public Text section(String section) {
        this.section = section;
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
        // Optional.of throws when title is null, so an untitled Text fails here rather than
        // returning an empty Optional.
        return Optional.of(title);
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
    }
}
