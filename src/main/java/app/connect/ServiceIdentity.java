/*
 * Value key for one bound service, made of a service name, a package name and an explicit-intent
 * flag. ConnectionSupervisor keys its map of ConnectionState objects on it, so equals and hashCode
 * must treat the same inputs as equal. The caller supplies only the name and the flag; the package
 * name comes from a fixed encoded constant. toString yields the service name, which the supervisor
 * and handler put into exception and log messages.
 */
package app.connect;

import java.util.Arrays;

import app.strings.StringDecoder;

public final class ServiceIdentity {
    public final String serviceName;
    public final String packageName;
    public final boolean explicitIntent;

    /**
     * Rejects an empty service name up front, so every key that reaches the supervisor map has a
     * usable name for its messages.
     */
    public ServiceIdentity(String serviceName, boolean explicitIntent) {
        Preconditions.checkNotEmpty(serviceName);
        this.serviceName = serviceName;
        // The package is not a parameter, so two keys built from the same name and flag get the
        // same package, which lets unbindService rebuild a key that matches the one used at bind
        // time.
        String packageNameDecoded = StringDecoder.decode("vv1QK");
        Preconditions.checkNotEmpty(packageNameDecoded);
        this.packageName = packageNameDecoded;
        this.explicitIntent = explicitIntent;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceIdentity)) {
            equal = false;
        } else {
            ServiceIdentity serviceIdentity = (ServiceIdentity) obj;
            equal = Preconditions.equal(this.serviceName, serviceIdentity.serviceName) && Preconditions.equal(this.packageName, serviceIdentity.packageName) && Preconditions.equal(null, null) && this.explicitIntent == serviceIdentity.explicitIntent;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Hashes the same values equals compares, plus a null slot and the constant 4225 that are
        // the same for every instance, so they never make equal keys hash differently.
        Object[] objArr = new Object[5];
        Integer flags = 4225;
        Boolean explicit = this.explicitIntent;
        objArr[0] = this.serviceName;
        objArr[1] = this.packageName;
        objArr[2] = null;
        objArr[3] = flags;
        objArr[4] = explicit;
        return Arrays.hashCode(objArr);
    }

    /**
     * Returns the raw service name; the supervisor appends it to its error messages.
     */
    @Override
    public final String toString() {
        String serviceName = this.serviceName;
        if (serviceName == null) {
            Preconditions.checkNotNull(null);
            throw null;
        }
        return serviceName;
    }
}
