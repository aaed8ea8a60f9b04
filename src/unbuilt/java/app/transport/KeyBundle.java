/*
 * Holds three untyped slots whose meaning depends on the method called. The three create methods
 * read first as parameters, second as secret bytes and third as an optional Integer id. They
 * validate in the same order, pick an output prefix from the variant, and build the matching key
 * type. serialize reads first and second as encoder maps and third as a fallback encoder, then
 * encodes one object through a StreamWriter. get reads the slots as providers and builds a
 * WorkDispatcher.
 */
package app.transport;

import app.dispatch.WorkDispatcher;
import app.location2.Level2;

import android.content.Context;

import binary.ByteSequence;

import clocks.TimeSource;

import di.InstanceProvider;

import events.EventRepository;

import factory.InstanceFactory;

import prefixes.PrefixBytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import app.strings.StringDecoder;

import encoding.EncodingException;
import encoding.TypedEncoder;
import encoding.ValueEncoder;

import keys.Key;
import keys.KeyParameters;
import keys.LegacyKey;
import keys.LegacyKeyParameters;
import keys.SignatureKey;
import keys.SignatureKeyParameters;
import keys.Variant;

import secret.SecretBytes;

import writers.StreamWriter;

public final class KeyBundle implements InstanceFactory {
    /**
     * Each method casts these slots to the types it expects, so a slot holding the wrong type
     * throws ClassCastException.
     */
    public Object first;

    public Object second;

    public Object third;


	public KeyBundle(Object first, Object second, Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	/**
	 * Leaves every slot null. The create methods reject a null first or second, and serialize and
	 * get dereference the slots, so assign them before calling.
	 */
	public KeyBundle() {

	}

	/**
	 * Checks run in a fixed order: missing parameters or secret, then a size mismatch, then a
	 * required id that is missing, and finally an id given when none is required. Each failure
	 * throws GeneralSecurityException.
	 */
	public Key createKey() throws GeneralSecurityException {
        KeyParameters parameters = (KeyParameters) first;
        if (parameters == null || second == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKt"));
        } else if (parameters.keySize != ((ByteSequence) ((SecretBytes) second).bytes).data.length) {
            throw new GeneralSecurityException(StringDecoder.decode("vwK6"));
        } else if (parameters.hasIdRequirement() && third == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKQ"));
        } else if (((KeyParameters) first).hasIdRequirement() || third == null) {
            ByteSequence outputPrefix;
            Variant variant = ((KeyParameters) first).variant;
            // Raw variants get the empty prefix, while legacy and standard variants build their
            // prefix from the id.
            if (variant == Variant.KEY_RAW) {
                outputPrefix = PrefixBytes.EMPTY;
            } else if (variant == Variant.KEY_LEGACY) {
                outputPrefix = PrefixBytes.legacy((Integer) third);
            } else if (variant == Variant.KEY_STANDARD) {
                outputPrefix = PrefixBytes.standard((Integer) third);
            } else {
                // An unknown variant is reported as IllegalStateException rather than a security
                // exception, with the variant appended to the message.
                throw new IllegalStateException(new StringBuilder(StringDecoder.decode("vwKO")).append(((KeyParameters) first).variant).toString());
            }
            return new Key((KeyParameters) first, (SecretBytes) second, outputPrefix, (Integer) third);
        } else {
            throw new GeneralSecurityException(StringDecoder.decode("vwKv"));
        }
    }




	/**
	 * Same checks and prefix choice as createKey, applied to the legacy parameter type and its own
	 * variants.
	 */
	public LegacyKey createLegacyKey() throws GeneralSecurityException {
        LegacyKeyParameters parameters = (LegacyKeyParameters) first;
        if (parameters == null || second == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKF"));
        } else if (parameters.keySize != ((ByteSequence) ((SecretBytes) second).bytes).data.length) {
            throw new GeneralSecurityException(StringDecoder.decode("vwK3"));
        } else if (parameters.hasIdRequirement() && third == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKK"));
        } else if (((LegacyKeyParameters) first).hasIdRequirement() || third == null) {
            ByteSequence outputPrefix;
            Variant variant = ((LegacyKeyParameters) first).variant;
            if (variant == Variant.LEGACY_KEY_RAW) {
                outputPrefix = PrefixBytes.EMPTY;
            } else if (variant == Variant.LEGACY_KEY_LEGACY) {
                outputPrefix = PrefixBytes.legacy((Integer) third);
            } else if (variant == Variant.LEGACY_KEY_STANDARD) {
                outputPrefix = PrefixBytes.standard((Integer) third);
            } else {
                throw new IllegalStateException(new StringBuilder(StringDecoder.decode("vwKw")).append(((LegacyKeyParameters) first).variant).toString());
            }
            return new LegacyKey((LegacyKeyParameters) first, (SecretBytes) second, outputPrefix, (Integer) third);
        } else {
            throw new GeneralSecurityException(StringDecoder.decode("vwK2"));
        }
    }

    /**
     * Same checks and prefix choice as createKey, applied to the signature parameter type and its
     * own variants.
     */
    public SignatureKey createSignatureKey() throws GeneralSecurityException {
        SignatureKeyParameters parameters = (SignatureKeyParameters) first;
        if (parameters == null || second == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKi"));
        } else if (parameters.keySize != ((ByteSequence) ((SecretBytes) second).bytes).data.length) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKp"));
        } else if (parameters.hasIdRequirement() && third == null) {
            throw new GeneralSecurityException(StringDecoder.decode("vwKV"));
        } else if (((SignatureKeyParameters) first).hasIdRequirement() || third == null) {
            ByteSequence outputPrefix;
            Variant variant = ((SignatureKeyParameters) first).variant;
            if (variant == Variant.SIGNATURE_KEY_RAW) {
                outputPrefix = PrefixBytes.EMPTY;
            } else if (variant == Variant.SIGNATURE_KEY_LEGACY) {
                outputPrefix = PrefixBytes.legacy((Integer) third);
            } else if (variant == Variant.SIGNATURE_KEY_STANDARD) {
                outputPrefix = PrefixBytes.standard((Integer) third);
            } else {
                throw new IllegalStateException(new StringBuilder(StringDecoder.decode("vwKx")).append(((SignatureKeyParameters) first).variant).toString());
            }
            return new SignatureKey((SignatureKeyParameters) first, (SecretBytes) second, outputPrefix, (Integer) third);
        } else {
            throw new GeneralSecurityException(StringDecoder.decode("vwKA"));
        }
    }

    /**
     * The writer receives both maps and the fallback encoder, but the top-level encoder is chosen
     * here from the first map only.
     */
    public void serialize(ByteArrayOutputStream byteArrayOutputStream, Object obj) throws IOException {
        HashMap encoders = (HashMap) first;
        StreamWriter writer = new StreamWriter(byteArrayOutputStream, encoders, (HashMap) second, (TypedEncoder) third);
        // Looked up by exact runtime class, so a subclass without its own entry is not matched. A
        // null obj throws NullPointerException here.
        ValueEncoder encoder = (TypedEncoder) encoders.get(obj.getClass());
        if (encoder != null) {
            encoder.encode(obj, writer);
            return;
        }
        // With no entry for the class, throws EncodingException naming that class.
        throw new EncodingException(new StringBuilder(StringDecoder.decode("vwKh")).append(obj.getClass()).toString());
    }


	@Override
    public Object get() {
        // Each call builds a new WorkDispatcher from whatever the three providers currently
        // return, plus the constant 3.
        return new WorkDispatcher(
                (Context) ((InstanceProvider) first).get(),
                (EventRepository) ((InstanceProvider) second).get(),
                (TimeSource) ((Level2) third).get(),
                3
        );
    }
}
