/*
 * A source-only marker for int parameters that carry a QDAudioGrade code; it lists no allowed
 * values.
 */
package com.neusoft.qdaudio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER})
public @interface QDAudioType {

}
