/*
 * Single-method predicate that decides whether a given asset file is accepted.
 */
package com.alnorio.manager.assets;

public interface AssetFileFilter {
    boolean accept(AssetFile file);
}
