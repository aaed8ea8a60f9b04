/*
 * Holds a byte array with value semantics: the factory and copyBytes each make fresh copies, and
 * equality, hashing and toString all work on the array contents.
 */
package app.bytes;

import java.util.Arrays;

import app.strings.StringDecoder;
import app.support2.EmojiFontProvider;

public final class ImmutableBytes {

  public final byte[] bytes;

  /**
   * Copies the first size bytes of source; a negative size throws NegativeArraySizeException and a
   * size over source.length throws IndexOutOfBoundsException.
   */
  public ImmutableBytes(int size, byte[] source) {
    bytes = new byte[size];
    System.arraycopy(source, 0, bytes, 0, size);
  }

  public static ImmutableBytes of(byte[] source) {
    if (source == null) {
      throw new NullPointerException(StringDecoder.decrypt("v2jQ"));
    }
    int size = source.length;

    if (size > source.length)
      size = source.length;

    return new ImmutableBytes(size, source);
  }

  public final byte[] copyBytes() {
    byte[] bytes = this.bytes;
    byte[] copy = new byte[bytes.length];
    System.arraycopy(bytes, 0, copy, 0, bytes.length);
    return copy;
  }

  @Override
  public final boolean equals(Object obj) {
    // instanceof is false for null, so a null argument returns false.
    if (!(obj instanceof ImmutableBytes))
      return false;
    ImmutableBytes immutableBytes = (ImmutableBytes) obj;
    return Arrays.equals(immutableBytes.bytes, this.bytes);
  }

  @Override
  public final int hashCode() {
    // Content-based like equals, so arrays with equal contents give equal hashes.
    return Arrays.hashCode(bytes);
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder(StringDecoder.decrypt("v2jv"));
    // The contents appear as hex between two decoded strings.
    stringBuilder.append(EmojiFontProvider.bytesToHex(bytes));
    stringBuilder.append(StringDecoder.decrypt("v2jO"));
    return stringBuilder.toString();
  }
}
