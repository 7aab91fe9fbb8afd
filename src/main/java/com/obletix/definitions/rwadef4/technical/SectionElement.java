package com.obletix.definitions.rwadef4.technical;

/**
 * An element that can be placed in a section, through a reference to it.
 */
public interface SectionElement {

    String getSection();

    void setSection(String section);
}
