// Stand-in for the support library's @IntRange (android.support.annotation): only the members this app calls.
// The code Glide's annotation processor generates (GlideApp and its requests) uses it.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents the range of the annotated int or long; checked by no one at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface IntRange {
    // This stub gives from() no default, unlike the support library, which defaults it to
    // Long.MIN_VALUE.
    long from();

    long to() default Long.MAX_VALUE;
}
