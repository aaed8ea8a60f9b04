/*
 * Proxy handler that forwards each interface call to a feature flag holder object. It looks up the
 * class named like the called method's declaring interface through ReflectionUtils.classForName
 * with the holder's own class loader, finds a method with the same name and parameter types there,
 * and invokes it on the holder with the original arguments. The method run therefore belongs to
 * the holder's class loader rather than the caller's; the proxy argument is not used.
 */
package app.featureflags;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.FeatureFlagHolderBoundaryInterface;

import app.reflect.MethodLookup;
import app.reflect2.ReflectionUtils;
import app.strings.StringDecoder;

public final class FeatureFlagInvocationHandler implements InvocationHandler {
    public final FeatureFlagHolderBoundaryInterface holder;

    public FeatureFlagInvocationHandler(FeatureFlagHolderBoundaryInterface flagHolder) {
        this.holder = flagHolder;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        FeatureFlagHolderBoundaryInterface featureFlagHolderBoundaryInterface = this.holder;
        ClassLoader classLoader = featureFlagHolderBoundaryInterface.getClass().getClassLoader();
        try {
            return MethodLookup.getDeclaredMethodCompat(ReflectionUtils.classForName(method.getDeclaringClass().getName(), true, classLoader), name, method.getParameterTypes()).invoke(featureFlagHolderBoundaryInterface, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            throw new RuntimeException(new StringBuilder(StringDecoder.decrypt("vwfvN")).append(method).toString(), e2);
        }
    }
}
