/*
 * Wraps one object reference that never changes after construction and hands it out through two
 * interface getters, get and getValue, which both return the same field. Callers either pass a
 * value to the constructor, go through of(), which refuses null, or use the no-argument
 * constructor, which stores a fresh Object that is equal only to itself.
 */
package app.holder;

import android.os.Handler;
import android.os.Looper;

import db.ValueSource;

import java.util.ArrayList;

import app.strings.StringDecoder;

import supply.ObjectSupplier;

/**
 * ObjectHolder
 * ------------------------------------------------------------
 * Holds a single immutable object reference.
 *
 * Responsibilities
 * ------------------------------------------------------------
 *  - Store and expose an immutable value reference
 *  - Provide access via get() and getValue()
 */
public final class ObjectHolder implements ValueSource, ObjectSupplier
{

    // ============================================================
    // SECTION: Static Members
    // ============================================================

    public static ObjectHolder instance;


    // ============================================================
    // SECTION: Runtime Members
    // ============================================================

    public final Object value;


    // ============================================================
    // SECTION: Initialization Members
    // ============================================================

    public ObjectHolder() {
        // A new plain Object gives each such holder a value that compares equal to nothing else,
        // so it can serve as a unique marker.
        this.value = new Object();
        new ArrayList();
        new ArrayList();
        new Handler(Looper.getMainLooper());

    }

    /**
     * Unlike of(), this constructor does not check its argument, so a holder built here may carry
     * null.
     */
    public ObjectHolder(Object obj) {
        this.value = obj;
    }

    public static ObjectHolder of(Object obj) {
        if (obj == null) {
            throw new NullPointerException(StringDecoder.decode("vOMQ"));
        }
        return new ObjectHolder(obj);
    }


    // ============================================================
    // SECTION: Interface members (alphabetically)
    // ============================================================

    @Override
    public Object get() {
        return this.value;
    }


    // ============================================================
    // SECTION: Override Members (alphabetically)
    // ============================================================

    @Override
    public Object getValue() {
        return this.value;
    }

}
