/*
 * Wraps one reflective Field; a null field makes Guava's checkNotNull throw a NullPointerException
 * at construction.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.lang.reflect.Field;

/**
 * 持有一个非空的反射字段
 */
public final class FieldWrapper {
	private final Field reflectField;


	public FieldWrapper(Field field) {
		Preconditions.checkNotNull(field);
		this.reflectField = field;
	}
}
