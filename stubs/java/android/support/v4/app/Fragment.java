// Stands in for the support library's Fragment, which ARouter 1.5.2 looks up by name (a Gradle build maps it to AndroidX with jetifier).
package android.support.v4.app;

public class Fragment {
}
