/*
 * Five byte patterns are built at class load by decoding a string and encoding it as ASCII, and
 * matchesAt tests whether one of them appears in a raw byte array at a given offset.
 */
package app.signature;

import java.io.UnsupportedEncodingException;

import app.strings.StringDecoder;

public abstract class SignatureBytes
{
  public static boolean initialized = false;
  public static final byte[] prefixOne = toAsciiBytes(StringDecoder.decode("v29Q"));
  public static final byte[] prefixTwo = toAsciiBytes(StringDecoder.decode("v29v"));
  public static final byte[] prefixThree = toAsciiBytes(StringDecoder.decode("v29O"));
  public static final byte[] prefixFour = toAsciiBytes(StringDecoder.decode("v296"));
  public static final byte[] prefixFive = toAsciiBytes(StringDecoder.decode("v29t"));
  
  public static byte[] toAsciiBytes(String string)
  {
    try
    {
      return string.getBytes("ASCII");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(StringDecoder.decode("v29K"), e);
    }
  }
  
  public static boolean matchesAt(int offset, byte[] raw, byte[] pattern)
  {
    // A null pattern, or one that would run past the end of raw, gives false; a 3-byte pattern at
    // offset 8 needs raw.length of at least 11.
    if ((pattern == null) || (pattern.length + offset > raw.length)) {
      return false;
    }
    for (int i = 0; i < pattern.length; i++) {
      if (raw[(i + offset)] != pattern[i]) {
        return false;
      }
    }
    return true;
  }
}
