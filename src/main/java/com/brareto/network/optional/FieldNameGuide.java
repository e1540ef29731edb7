/*
 * A single-method strategy whose implementers choose the JSON key for each reflected field.
 */
package com.brareto.network.optional;

import java.lang.reflect.Field;

/**
 * 字段命名规则：字段对应的JSON名称
 */
public interface FieldNameGuide {

    String translateName(Field field);
}
