/*
 * Computes a tag over a message with a block cipher in chained mode. The constructor derives two
 * subkeys from the encryption of an all-zero block. transform encrypts 16-byte blocks in a chain
 * and masks the last block with one of the subkeys before the final encryption. Each call takes a
 * cipher from CIPHER_POOL and initializes it with this key, so no cipher state carries over
 * between calls.
 */
package cmac;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ciphers.CipherThreadLocal;

import app.nativeloader.NativeLoader;
import app.strings.StringDecoder;
import app.ui.KeySizes;

import compat.OutputFinalizer;

import crypto.keys.Transform;

import xorutil.XorUtils;

public final class AesCmac implements Transform {

  public static final CipherThreadLocal CIPHER_POOL = new CipherThreadLocal(5);

  public final SecretKeySpec keySpec;
  public final byte[] subkey1, subkey2;

  public AesCmac(byte[] key) throws GeneralSecurityException {
    KeySizes.validateKeySize(key.length);
    keySpec = new SecretKeySpec(key, StringDecoder.decrypt("vvjQ"));
    // Both the constructor and transform refuse to run when OutputFinalizer.isAvailable(1) is
    // false.
    if (!OutputFinalizer.isAvailable(1)) {
      throw new GeneralSecurityException(StringDecoder.decrypt("vvjv"));
    }
    Cipher cipher = (Cipher) CIPHER_POOL.get();
    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
    subkey1 = NativeLoader.doubleBlock(cipher.doFinal(new byte[16]));
    subkey2 = NativeLoader.doubleBlock(subkey1);
  }

  @Override
  public final byte[] transform(int tagSize, byte[] data) throws GeneralSecurityException {
    if (tagSize > 16) {
      throw new InvalidAlgorithmParameterException(StringDecoder.decrypt("vvjK"));
    }
    if (!OutputFinalizer.isAvailable(1)) {
      throw new GeneralSecurityException(StringDecoder.decrypt("vvjt"));
    }
    Cipher cipher = (Cipher) CIPHER_POOL.get();
    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
    // Ceiling of length/16 with at least one block: 0 bytes gives 1, 32 gives 2, 33 gives 3.
    int blocks = data.length == 0 ? 1 : ((data.length - 1) / 16) + 1;
    byte[] tweak;
    // A complete last block is masked with subkey1. A partial or empty last block is padded with
    // 0x80 and then zeros, and masked with subkey2. For 33 bytes, the 1-byte tail gets 0x80 at
    // index 1.
    if (blocks * 16 == data.length) {
      tweak = XorUtils.xorBlock(data, (blocks - 1) * 16, subkey1, 16);
    } else {
      byte[] lastBlock = Arrays.copyOfRange(data, (blocks - 1) * 16, data.length);
      if (lastBlock.length >= 16) {
        throw new IllegalArgumentException(StringDecoder.decrypt("vvj6"));
      }
      byte[] padded = Arrays.copyOf(lastBlock, 16);
      padded[lastBlock.length] = (byte) 128;
      tweak = XorUtils.xorWithSubkey(padded, subkey2);
    }
    byte[] y = new byte[16];
    byte[] z = new byte[16];
    // Chains every block but the last: each block is XORed into the previous output y and
    // encrypted back into y.
    for (int i = 0; i < blocks - 1; i++) {
      int offset = i * 16;
      for (int j = 0; j < 16; j++) {
        z[j] = (byte) (y[j] ^ data[j + offset]);
      }
      if (cipher.doFinal(z, 0, 16, y) != 16) {
        throw new IllegalStateException(StringDecoder.decrypt("vvjO"));
      }
    }
    for (int i = 0; i < 16; i++) {
      z[i] = (byte) (y[i] ^ tweak[i]);
    }
    if (cipher.doFinal(z, 0, 16, y) != 16) {
      throw new IllegalStateException(StringDecoder.decrypt("vvjO"));
    }
    // Tags shorter than 16 bytes keep the leading bytes of the final block.
    if (16 == tagSize) {
      return y;
    } else {
      return Arrays.copyOf(y, tagSize);
    }
  }
}
