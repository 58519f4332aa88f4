// Stand-in for AndroidEventBus's Subscriber annotation (org.simple.eventbus), which no registry
// serves under this package: marks a one-argument method that receives events posted with its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** Only events posted with this tag reach the method. */
    String tag();
}
