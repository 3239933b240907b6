package com.meldelia.levelup.core.annotation.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field that is written out when the model is serialized to JSON. Fields without
 * this annotation are still read from JSON, but are left out when a model is written back, for
 * example when a suggested order is cached.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Serialized {
}
