/*
 * Pairs AES key parameters with wrapped key bytes. The create method makes sure the byte count
 * matches the size in the parameters. The key carries no id.
 */
package crypto.keys;

import app.bytes.ImmutableBytes;
import app.core.ObjectWrapper;
import app.strings.StringDecoder;
import app.util.FirestoreLogger;

import java.security.GeneralSecurityException;

import params.KeyParameters;

public final class AesKey extends FirestoreLogger {

    public final AesKeyFormat params;

    public final ObjectWrapper primitive;

    public AesKey(AesKeyFormat params, ObjectWrapper primitive) {
        this.params = params;
        this.primitive = primitive;
    }

    public static AesKey create(AesKeyFormat params, ObjectWrapper primitive) throws
            GeneralSecurityException {
        // The wrapper's target must be an ImmutableBytes. For example, parameters of 16 with a
        // 32-byte array throw.
        if (params.keySizeBytes != ((ImmutableBytes) primitive.target).bytes.length) {
            throw new GeneralSecurityException(
                    StringDecoder.decrypt("vvgQ"));
        }
        return new AesKey(params, primitive);
    }

    @Override
    public final KeyParameters getParameters() {
        return params;
    }

    @Override
    public final Integer getKeyId() {
        // Returns null, consistent with AesKeyFormat.requiresKeyId returning false.
        return null;
    }
}
