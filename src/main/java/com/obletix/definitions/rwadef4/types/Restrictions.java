/*
 * Lists the three access restrictions a value can carry: read-only, write-only or none.
 */
package com.obletix.definitions.rwadef4.types;

public enum Restrictions {
    READ_ONLY, WRITE_ONLY, NONE
}
