/*
 * Provides standalone helpers: password-based key derivation from split hex or string secrets,
 * decryption of data that carries its own IV, byte and string conversions, stream copying, WebP
 * header size parsing, remote bitmap-descriptor creation, and fold and filter routines over an
 * array type driven by an evaluator callback. The only shared state is bitmapDescriptorFactory,
 * which must be assigned before either bitmap-descriptor function is called. deriveRootKey
 * combines its parts with shiftBytes and xorBytes. readFully builds on copyStream, and
 * readVp8lDimensions uses skipFourBytes.
 */
package app.util5

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import app.auth.ScopeFormatter
import app.binder.IObjectWrapper
import app.binder.ObjectWrapperStub
import app.channel2.PluginException
import app.codec.Hex
import app.connect.Preconditions
import app.keys.KeyMaterial
import app.maps.BitmapHolder
import app.maps.internal.BitmapDescriptorFactoryProxy
import app.maps.internal.IBitmapDescriptorFactory
import app.maps.internal.ParcelWriter
import app.scopes.DefaultScopes
import app.strings.StringDecoder
import app.support2.ServiceException
import app.text.TextValue
import app.util.Logger2
import app.util2.Util
import app.work.ExecutionScope
import app.work.JobDescriptor
import app.work.JobSpec
import crypto.HashUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayList
import java.util.Arrays
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Shared, mutable factory read by both createBitmapDescriptor functions. It stays null until
 * assigned, and both functions cast it to BitmapDescriptorFactoryProxy, so any other
 * implementation fails at that cast.
 */
@JvmField
var bitmapDescriptorFactory: IBitmapDescriptorFactory? = null

/**
 * Combines the three hex-encoded key parts and derives a key from them with PBE.
 */
@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
fun deriveRootKey(material: KeyMaterial): SecretKeySpec {
    val algorithm = material.algorithm as String?
    val keyLength = material.keyLength
    val salt = material.salt as String?
    val part1 = material.part1 as String?
    val part2 = material.part2 as String?
    val part3 = material.part3 as String?
    val iterations = material.iterations
    // All three parts must have equal length, exactly keyLength * 2 hex characters, so each
    // decodes to keyLength bytes. For example, keyLength 16 needs 32-character parts. Empty parts,
    // salt or algorithm and negative iterations are rejected too.
    if (TextUtils.isEmpty(part1) || TextUtils.isEmpty(part2) || TextUtils.isEmpty(part3) || TextUtils.isEmpty(salt)
        || part1!!.length != part2!!.length || part2.length != part3!!.length || part3.length != keyLength * 2
        || iterations < 0 || TextUtils.isEmpty(algorithm)
    ) {
        throw IllegalArgumentException(StringDecoder.decode("vv064"))
    }
    val message = StringBuilder(StringDecoder.decode("vv0OP")).append(iterations).toString()
    val tag = StringDecoder.decode("vv0Oe")
    Log.d(tag, message)
    val bytes1 = Hex.decode(part1)
    val bytes2 = Hex.decode(part2)
    val bytes3 = Hex.decode(part3)
    // Mixing order matters. part1 is shifted left 4 bits per byte (0x1F becomes 0xF0) and XORed
    // with part2. That result is shifted right 6 with sign extension (0xF0 becomes 0xFF), then
    // XORed with part3. Changing any step yields a different password and key.
    shiftBytes(bytes1, -4)
    val mixed = xorBytes(bytes1, bytes2)
    shiftBytes(mixed, 6)
    // The combined bytes are hex-encoded again, so the PBE password is a hex string of keyLength *
    // 2 characters.
    val password = Hex.encode(xorBytes(mixed, bytes3))
    // The requested key size is keyLength * 8 bits, so keyLength counts bytes. The raw encoded key
    // is then rewrapped under the decoded algorithm name.
    val key: Key = SecretKeyFactory.getInstance(algorithm)
        .generateSecret(PBEKeySpec(password.toCharArray(), Hex.decode(salt), iterations, keyLength * 8))
    Log.d(tag, StringDecoder.decode("vv0OW"))
    return SecretKeySpec(key.encoded, StringDecoder.decode("vv0Oj"))
}

/**
 * Shifts every byte left by -shift when shift is negative, otherwise right by shift.
 */
fun shiftBytes(bytes: ByteArray, shift: Int) {
    // Works in place. Bytes are widened with sign extension first, so a right shift of a negative
    // byte fills with ones (0x80 shifted by 1 gives 0xC0). A left shift drops the high bits on
    // narrowing (0x1F shifted by 4 gives 0xF0).
    for (index in bytes.indices) {
        if (shift < 0) {
            bytes[index] = (bytes[index].toInt() shl -shift).toByte()
        } else {
            bytes[index] = (bytes[index].toInt() shr shift).toByte()
        }
    }
}

/**
 * Decrypts data laid out as one leading byte, a 16-byte IV and the ciphertext.
 */
@Throws(
    InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
    BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
)
fun decryptAesCbc(key: SecretKeySpec?, data: ByteArray): ByteArray {
    // A null key fails early with its own message instead of inside cipher initialisation.
    if (key == null) {
        throw NullPointerException(StringDecoder.decode("vv06v"))
    }
    // Byte 0 is skipped, bytes 1 to 16 are the IV, and everything from index 17 on is ciphertext.
    // Data shorter than 17 bytes makes this call or doFinal fail.
    val iv = Arrays.copyOfRange(data, 1, 17)
    val cipher = Cipher.getInstance(StringDecoder.decode("vv06Q"))
    cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
    return cipher.doFinal(data, iv.size + 1, data.size - iv.size - 1)
}

fun xorBytes(first: ByteArray, second: ByteArray): ByteArray {
    // Both arrays must have the same length. The result is a new array; for example, 0x0F XOR 0xF0
    // gives 0xFF.
    if (first.size != second.size) {
        throw IllegalArgumentException(StringDecoder.decode("vv06O"))
    }
    val result = ByteArray(first.size)
    for (index in first.indices) {
        result[index] = (first[index].toInt() xor second[index].toInt()).toByte()
    }
    return result
}

/**
 * Expects an int marker before the payload. Zero means null and nothing more is read; any other
 * value hands the remaining data to creator.
 */
fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
    if (parcel.readInt() != 0) {
        return creator.createFromParcel(parcel)
    }
    return null
}

/**
 * Always returns three entries. For PluginException these are its code, its message and null.
 * Otherwise they are the simple class name, toString(), and a text joining the cause with the full
 * stack trace.
 */
fun describeThrowable(error: Throwable): List<Any?> {
    if (error is PluginException) {
        return listOf(error.errorCode, error.errorMessage, null)
    }
    return listOf(
        error.javaClass.simpleName,
        error.toString(),
        StringBuilder(StringDecoder.decode("vv066")).append(error.cause).append(StringDecoder.decode("vv06t"))
            .append(Log.getStackTraceString(error)).toString()
    )
}

fun String.wrapName(): TextValue = TextValue(this)

fun matchString(pattern: String, bytes: ByteArray): Boolean {
    // Compares each character's low eight bits with the byte at the same index, so 'é' (0xE9)
    // matches the byte 0xE9. Inputs of differing lengths never match.
    if (bytes.size == pattern.length) {
        return bytes.indices.all { pattern[it].code.toByte() == bytes[it] }
    }
    return false
}

@Throws(IOException::class)
fun copyStream(input: InputStream, out: OutputStream): Long {
    // Copies until read returns -1 and returns the total number of bytes written. Neither stream
    // is closed or flushed here.
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var read: Int = input.read(buffer)
    var transferred: Long = 0
    while (read >= 0) {
        out.write(buffer, 0, read)
        transferred += read.toLong()
        read = input.read(buffer)
    }
    return transferred
}

/**
 * XORs the three secrets into a password and derives a key of [length] bytes from it.
 * Returns an empty array when an input is too short or the device cannot use the requested derivation.
 */
fun deriveXoredKey(
    secret1: String?,
    secret2: String?,
    secret3: String?,
    salt: ByteArray,
    length: Int,
    modernDerivation: Boolean
): ByteArray {
    val tag = StringDecoder.decode("vv06w")
    // length counts bytes and must be at least 16, and each secret needs at least length
    // characters. Each of these checks logs and returns an empty array, so callers must check the
    // size.
    if (length < 16) {
        Logger2.error(tag, StringDecoder.decode("vv06h"))
        return ByteArray(0)
    }

    if (secret1 == null || secret1.length < length) {
        Logger2.error(tag, StringDecoder.decode("vv06i"))
        return ByteArray(0)
    }

    if (secret2 == null || secret2.length < length) {
        Logger2.error(tag, StringDecoder.decode("vv06p"))
        return ByteArray(0)
    }

    if (secret3 == null || secret3.length < length) {
        Logger2.error(tag, StringDecoder.decode("vv06x"))
        return ByteArray(0)
    }

    val secret1Bytes = Util.toBytes(secret1)
    val secret2Bytes = Util.toBytes(secret2)
    val secret3Bytes = Util.toBytes(secret3)

    // The XOR covers the shortest byte form, which may be longer than length. A salt shorter than
    // 16 bytes throws IllegalArgumentException here instead of returning an empty array.
    val minLength = minOf(secret1Bytes.size, secret2Bytes.size, secret3Bytes.size)
    require(salt.size >= 16 && minLength >= 16) { StringDecoder.decode("vv06A") }

    val xoredChars = CharArray(minLength) { i ->
        (secret1Bytes[i].toInt() xor secret2Bytes[i].toInt() xor secret3Bytes[i].toInt()).toChar()
    }

    // modernDerivation selects the boolean passed to HashUtils.deriveKey. The true case needs API
    // level 26 (Android O), and older devices get an empty array. In both cases the requested size
    // is length * 8 bits.
    return if (!modernDerivation) {
        Logger2.debug(tag, StringDecoder.decode("vv063"))
        HashUtils.deriveKey(xoredChars, salt, length * 8, false)
    } else {
        Logger2.debug(tag, StringDecoder.decode("vv06F"))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger2.error(tag, StringDecoder.decode("vv06V"))
            ByteArray(0)
        } else {
            HashUtils.deriveKey(xoredChars, salt, length * 8, true)
        }
    }
}

fun createBitmapDescriptorFromAsset(name: String?): BitmapHolder {
    Preconditions.checkNotNull(name, StringDecoder.decode("vv06T"))
    try {
        val factory = bitmapDescriptorFactory
        // This fails if bitmapDescriptorFactory was never assigned. The name is written to the
        // parcel from J() and passed to H with 2. The returned strong binder is wrapped and the
        // reply recycled before the holder is built.
        Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
        val proxy: com.google.android.gms.internal.measurement.x_2 = factory as BitmapDescriptorFactoryProxy
        val parcel = proxy.J()
        parcel.writeString(name)
        val reply = proxy.H(2, parcel)
        val wrapper: IObjectWrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder())
        reply.recycle()
        return BitmapHolder(wrapper)
    } catch (e: RemoteException) {
        // A RemoteException surfaces as ServiceException with code 13.
        throw ServiceException(13, e)
    }
}

fun createBitmapDescriptorFromBitmap(bitmap: Bitmap?): BitmapHolder {
    Preconditions.checkNotNull(bitmap, StringDecoder.decode("vv06q"))
    try {
        val factory = bitmapDescriptorFactory
        Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
        val proxy: com.google.android.gms.internal.measurement.x_2 = factory as BitmapDescriptorFactoryProxy
        val parcel = proxy.J()
        // Follows the same flow as the asset variant, but the bitmap is written through
        // ParcelWriter and H is called with 6.
        ParcelWriter.writeParcelable(parcel, bitmap)
        val reply = proxy.H(6, parcel)
        val wrapper: IObjectWrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder())
        reply.recycle()
        return BitmapHolder(wrapper)
    } catch (e: RemoteException) {
        throw ServiceException(13, e)
    }
}

fun JobSpec.toDescriptor(): JobDescriptor {
    return JobDescriptor(id, generation)
}

fun buildScopeString(
    context: Context,
    includeAllScopes: Boolean,
    request: com.google.android.gms.common.api.internal.l_2
): String {
    // The set drops entries present both in DefaultScopes.SCOPES and in request.a. The 10 is only
    // the initial capacity.
    val scopes = buildSet<Any?>(10) {
        addAll(DefaultScopes.SCOPES)
        val extraScopes = request.a
        if (extraScopes != null) {
            addAll(extraScopes)
        }
    }
    return ScopeFormatter.format(context, scopes, includeAllScopes)
}

fun ByteArray.bytesToString(): String =
    buildString {
        // Each byte becomes the char with the same unsigned value, 0 to 255, so 0xE9 gives 'é'.
        // This is the inverse of the per-byte check in matchString.
        this@bytesToString.forEach { cint: Byte ->
            append((cint.toInt() and 0xFF).toChar())
        }
    }

/**
 * Discards four bytes without checking for end of stream.
 */
fun InputStream.skipFourBytes() {
    read()
    read()
    read()
    read()
}

/**
 * Reads the frame size of a lossy WebP (VP8) image, or null when the frame start code does not match.
 */
fun InputStream.readVp8Dimensions(): Pair<Int, Int>? {
    // skip may move past fewer than 7 bytes. The three start-code bytes 9D 01 2A must come next.
    skip(7)
    val signature1 = read() and 0xFF
    val signature2 = read() and 0xFF
    val signature3 = read() and 0xFF
    if (signature1 == 0x9D && signature2 == 0x01 && signature3 == 0x2A) {
        // Both sizes are read as little-endian 16-bit values; for example, bytes 0x80, 0x02 give
        // 640.
        val width = (read() and 0xFF) or ((read() and 0xFF) shl 8)
        val heightLow = read() and 0xFF
        val height = ((read() and 0xFF) shl 8) or heightLow
        return Pair(width, height)
    }
    return null
}

/**
 * Reads the image size of a lossless WebP (VP8L) image, or null when the signature byte does not match.
 */
fun readVp8lDimensions(inputStream: InputStream): Pair<Int, Int>? {
    // Four bytes are discarded before the 0x2F signature byte.
    inputStream.skipFourBytes()
    val signature = inputStream.read() and 0xFF
    if (signature != 0x2F) return null
    val widthMinusOne = inputStream.read() and 0xFF
    val widthMinusOneNext = inputStream.read()
    val heightMinusOne = inputStream.read() and 0xFF
    val heightMinusOneNext = inputStream.read()
    // Width and height are stored minus one and packed over the four bytes after the signature.
    // Width uses the first byte plus the low six bits of the second. Height uses the top two bits
    // of the second byte, all of the third, and the low four bits of the fourth. Bytes 3F C1 3B 00
    // give 320 by 240.
    val width = 1 + (widthMinusOne or ((widthMinusOneNext and 0x3F) shl 8))
    val height = 1 + (((heightMinusOneNext and 0xF) shl 10)
            or (heightMinusOne shl 2) or ((widthMinusOneNext and 0xC0) shr 6))
    return Pair(width, height)
}

fun String.wrapTag(): TextValue = TextValue(this)

/**
 * Alternates the characters of both strings; the first may be at most one character longer.
 */
fun interleave(first: String, second: String): String {
    // first must be the same length as second or one longer; when longer, the result starts and
    // ends with first's characters. For example, "abc" and "de" give "adbec".
    val difference = first.length - second.length
    if (difference < 0 || difference > 1) {
        throw IllegalArgumentException(StringDecoder.decode("vv06u"))
    }
    val builder = StringBuilder(second.length + first.length)
    for (index in 0 until first.length) {
        builder.append(first[index])
        if (second.length > index) {
            builder.append(second[index])
        }
    }
    return builder.toString()
}

@Throws(IOException::class)
fun InputStream.readFully(): ByteArray {
    // The buffer starts at the larger of 8 KB and available(). The stream is read to its end but
    // not closed.
    val bos = ByteArrayOutputStream(
        Math.max(
            DEFAULT_BUFFER_SIZE,
            available()
        )
    )
    copyStream(this, bos)
    val byteArray = bos.toByteArray()
    return byteArray
}

fun String.wrapKeyName(): TextValue = TextValue(this)

fun String.wrapId(): TextValue = TextValue(this)

/**
 * Folds the array with the callback in the first argument, starting from the optional second
 * argument or else from the first visited element.
 */
fun foldList(
    array: com.google.android.gms.internal.measurement.d_2,
    scope: ExecutionScope,
    arguments: ArrayList<*>,
    fromStart: Boolean
): com.google.android.gms.internal.measurement.n_2? {
    val tag = StringDecoder.decode("vv06Y")
    // Accepts one or two arguments: the callback expression and an optional initial value, both
    // evaluated through the scope's evaluator.
    Logger2.checkArgumentsAtLeast(tag, 1, arguments)
    Logger2.checkArgumentsAtMost(tag, 2, arguments)
    val callbackArgument = arguments[0] as com.google.android.gms.internal.measurement.n_2
    val callback = (scope.evaluator as com.google.android.gms.internal.measurement.t_2).c(scope, callbackArgument)
    if (callback !is com.google.android.gms.internal.measurement.h_2) {
        throw IllegalArgumentException(StringDecoder.decode("vv06a"))
    }
    var tag2: com.google.android.gms.internal.measurement.n_2?
    if (arguments.size == 2) {
        val initialArgument = arguments[1] as com.google.android.gms.internal.measurement.n_2
        tag2 = (scope.evaluator as com.google.android.gms.internal.measurement.t_2).c(scope, initialArgument)
        if (tag2 is com.google.android.gms.internal.measurement.f_2) {
            throw IllegalArgumentException(StringDecoder.decode("vv06N"))
        }
    } else {
        // Without an initial value, an o() of zero is rejected, because the seed is taken from the
        // array itself.
        if (array.o() == 0) {
            throw IllegalStateException(StringDecoder.decode("vv065"))
        }
        tag2 = null
    }
    val length = array.o()
    // fromStart picks the direction: forward runs from 0 to o() - 1, and backward runs the
    // reverse. The loop test (endIndex - startIndex) * incr >= 0 works both ways. For example,
    // with an o() of 3, running backward with no initial value seeds from index 2, then visits 1
    // and 0.
    var startIndex = if (fromStart) 0 else length - 1
    val endIndex = if (fromStart) length - 1 else 0
    val incr = if (fromStart) 1 else -1
    if (tag2 == null) {
        tag2 = array.p(startIndex)
        startIndex += incr
    }
    while ((endIndex - startIndex) * incr >= 0) {
        // Indices where r is false are skipped. The callback receives the running value, the
        // element, the index as g_2 and the array, and its result becomes the next running value.
        if (array.r(startIndex)) {
            val element = array.p(startIndex)
            tag2 = callback.a(
                scope,
                Arrays.asList(
                    tag2,
                    element,
                    com.google.android.gms.internal.measurement.g_2(startIndex.toDouble()),
                    array
                )
            )
            // An f_2 result from the callback stops the fold with IllegalStateException.
            if (tag2 is com.google.android.gms.internal.measurement.f_2) {
                throw IllegalStateException(StringDecoder.decode("vv06n"))
            }
        }
        startIndex += incr
    }
    return tag2
}

/**
 * Keeps the elements for which the callback result matches [keepValue] (all when null),
 * stopping at the first result equal to [stopValue].
 */
fun filterArray(
    array: com.google.android.gms.internal.measurement.d_2,
    scope: ExecutionScope,
    callback: com.google.android.gms.internal.measurement.m_2,
    stopValue: Boolean?,
    keepValue: Boolean?
): com.google.android.gms.internal.measurement.d_2 {
    val result = com.google.android.gms.internal.measurement.d_2()
    // Visits the indices from n() in their given order, skipping those where r is false. The
    // callback receives the element, the index as g_2 and the array.
    val iterator = array.n()
    while (iterator.hasNext()) {
        val index = iterator.next() as Int
        if (!array.r(index)) continue
        val element = array.p(index)
        val call = callback.a(
            scope,
            Arrays.asList(
                element,
                com.google.android.gms.internal.measurement.g_2(index.toDouble()),
                array
            )
        )
        // A result equal to stopValue ends the loop before that entry is stored, and a null
        // stopValue never matches. A null keepValue keeps every remaining result.
        if (call.zze().equals(stopValue)) break
        if (keepValue != null && !call.zze().equals(keepValue)) continue
        // Stores the callback's result, not the element, under the element's original index.
        result.q(index, call)
    }
    return result
}
