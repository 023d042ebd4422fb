// Stand-in for the mobile ads SDK: wraps an object handed across to its services.
package lib.sdk.services.core.dynamic;

public class ObjectWrapper<T> {
    public final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }
}
