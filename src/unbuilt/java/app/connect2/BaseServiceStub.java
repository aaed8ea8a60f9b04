/*
 * Abstract binder stub base, built with a null descriptor, that exposes IServiceBase.
 */
package app.connect2;

public abstract class BaseServiceStub extends BaseTask implements IServiceBase {
    public static final int DEFAULT_VALUE = 0;

    protected BaseServiceStub() {
        super(null);
    }
}
