/*
 * Contract for deciding, from field attributes or a class, what to skip.
 */
package com.selnofen.google.gson;

import com.google.gson.FieldAttributes;

public interface ExclusionStrategy {

  public boolean shouldSkipField(FieldAttributes f);


  public boolean shouldSkipClass(Class<?> clazz);

}
