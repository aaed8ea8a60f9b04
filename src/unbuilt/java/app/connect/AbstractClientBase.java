/*
 * Abstract base combining binder.BinderStub with ServiceContract; DEFAULT_FLAGS is zero.
 */
package app.connect;

public abstract class AbstractClientBase extends binder.BinderStub implements ServiceContract {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
