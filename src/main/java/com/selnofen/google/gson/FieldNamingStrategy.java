package com.selnofen.google.gson;

import java.lang.reflect.Field;

/**
 * The returned name replaces the Java field name in the serialized form.
 */
public interface FieldNamingStrategy {
  /**
   * Returns a translated name for the field.
   *
   * @param f the actual field
   * @return the alternative name of the field that should be consumed
   */
  public String translateName(Field f);
}
