/*
 * Declares one operation that takes encrypted bytes and a size and returns bytes.
 */
package crypto.keys;

import java.security.GeneralSecurityException;

public interface Transform {

    byte[] transform(int dataMaximumSize, byte[] encryptedData) throws GeneralSecurityException;
}
