/*
 * Single-method predicate that accepts or rejects a name string.
 */
package com.galdarix.uhome.search.api;

public interface NameFilter {

    boolean matches(String name);

}
