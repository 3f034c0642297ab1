// Stand-in for the support library's @VisibleForTesting (android.support.annotation): only the members this app calls.
// Glide's annotation processor looks this type up to pick the annotations of the code it generates.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documents that the annotated element is visible only for tests; checked by no one at run time.
 */
@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
