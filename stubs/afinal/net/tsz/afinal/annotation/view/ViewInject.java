// Working replacement for the afinal library's ViewInject annotation (not served by any registry):
// marks a view field that FinalActivity.initInjectedView fills with findViewById(id).
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
