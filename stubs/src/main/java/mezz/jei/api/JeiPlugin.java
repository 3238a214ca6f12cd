// Stand-in for mezz.jei.api.JeiPlugin (JEI 19): marks a JEI plugin class, which the host finds and runs.
package mezz.jei.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JeiPlugin {}
