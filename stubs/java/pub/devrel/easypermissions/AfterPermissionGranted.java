/*
 * Stand-in for EasyPermissions (pub.devrel.easypermissions); the served 3.0.0 needs AndroidX and
 * lacks members the app calls. Marks the method to run again once the permissions of its request
 * code are granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
