/*
 * Carries the licence notice of a class.
 */
package punchy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Recorded in the class file but not kept by the VM at run time, and allowed on types only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AllRightsReserved {
    /**
     * Has no default, so every use must supply it.
     */
    String value();
}
