// Stand-in for androidx.databinding's DataBinderMapper (databinding-runtime is not served here).
package androidx.databinding;

public abstract class DataBinderMapper {
}
