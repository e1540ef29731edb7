// Stands in for the support library's Fragment: ARouter's route processor looks this type up by name (a Gradle build maps it to AndroidX with jetifier).
package android.support.v4.app;

public class Fragment {
}
