// Stand-in for LitePal (org.litepal): field options of a table column.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * The field is kept in memory only and gets no column.
     */
    boolean ignore() default false;

    /**
     * The column holds each value at most once.
     */
    boolean unique() default false;
}
