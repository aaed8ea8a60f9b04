/*
 * Abstract base combining binder.BinderStub with ConnectionBinderInterface; DEFAULT_FLAGS is zero.
 */
package app.connect;

public abstract class AbstractBinderBase extends binder.BinderStub implements ConnectionBinderInterface {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
