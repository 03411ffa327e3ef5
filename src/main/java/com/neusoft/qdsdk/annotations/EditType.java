/*
 * Marker annotation for method parameters, with no elements, kept in source only.
 */
package com.neusoft.qdsdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface EditType {


}
