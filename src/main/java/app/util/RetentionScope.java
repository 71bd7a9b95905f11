/*
 * Meta-annotation that both the Java and the Kotlin target annotations restrict to annotation
 * types. It is kept at runtime, so it can be read reflectively, and it carries one
 * AnnotationRetention value that defaults to RUNTIME.
 */
package app.util;

import kotlin.Metadata;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.Target;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@java.lang.annotation.Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Target(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Lkywf/fj4;", "", "Lkywf/bj4;", "value", "()Lkywf/bj4;", "<init>", "(Lkywf/bj4;)V", "kotlin-stdlib"}, k = 1, mv = {1, 4, 1})
public @interface RetentionScope {
    AnnotationRetention value() default AnnotationRetention.RUNTIME;
}
