/*
 * Describes an AES key only by its size in bytes. Sizes are checked in create, equality and
 * hashing use only the size, and the text form is built from the size.
 */
package crypto.keys;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

import text.StringFormatter;

import app.strings.StringDecoder;

import params.KeyParameters;

public final class AesKeyFormat extends KeyParameters {

    public final int keySizeBytes;

    public AesKeyFormat(int keySizeBytes) {
        this.keySizeBytes = keySizeBytes;
    }

    public static AesKeyFormat create(int keySizeBytes) throws InvalidAlgorithmParameterException {
        // Only 16 or 32 bytes pass. The error message gets the size in bits, for example 192 for
        // 24 bytes.
        if (keySizeBytes != 16 && keySizeBytes != 32) {
            int i = keySizeBytes * 8;
            throw new InvalidAlgorithmParameterException(
                    String.format(StringDecoder.decrypt("vvgv"), i));
        }
        return new AesKeyFormat(keySizeBytes);
    }

    @Override
    public final boolean requiresKeyId() {
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AesKeyFormat)) {
            return false;
        }
        // Any instance with the same size is equal, so 16 and 16 match and 16 and 32 do not.
        return ((AesKeyFormat) object).keySizeBytes == keySizeBytes;
    }

    @Override
    public final int hashCode() {
        // Hashes the class together with the size, so equal formats always share a hash code.
        return Objects.hash(AesKeyFormat.class, this.keySizeBytes);
    }

    @Override
    public final String toString() {
        return StringFormatter.format(
                keySizeBytes,
                StringDecoder.decrypt("vvg6"),
                new StringBuilder(StringDecoder.decrypt("vvgO")));
    }
}
