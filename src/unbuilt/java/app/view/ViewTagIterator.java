package app.view;

import android.os.Build;
import android.view.View;

import app.strings.StringDecoder;

import collections.ConstraintTracker;

import app.config.Flag;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import accessibility.AccessibilityDelegateCompat;
import accessibility.AccessibilityDelegateWrapper;
import accessibility.ViewAccessibilityHelper;

/**
 * Shared base whose fields serve several uses: iterating the entries of a
 * {@link ConstraintTracker}, reading shorts from a {@link ByteBuffer}, and
 * reading / writing a keyed view tag together with the accessibility delegate.
 */
public abstract class ViewTagIterator {
  /**
   * Creates the shared secondary Flag on first construction; later constructions reuse that
   * instance.
   */
  public ViewTagIterator() {
    if (Flag.secondaryInstance == null) {
      Flag.secondaryInstance = new Flag(2);
    }
  }

  /**
   * The current index and the last returned index; also used as the tag key
   * and the minimum SDK level for the view tag operations.
   */
  public int index, lastReturned;

  /**
   * The base collection, buffer or tag class.
   */
  public Object collection;

  /**
   * The expected modCount value. This is needed to check for concurrent
   * modifications.
   */
  public int expectedModCount;

  /**
   * The collection must be a ConstraintTracker. Throws when its modCount no longer matches the
   * snapshot taken by this iterator.
   */
  public void checkForComodification() {
    ConstraintTracker constraintTracker;

    constraintTracker = (ConstraintTracker) collection;
    if (constraintTracker.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }
  }

  public boolean hasNext() {
    ConstraintTracker constraintTracker;

    constraintTracker = (ConstraintTracker) collection;
    return index < constraintTracker.length;
  }

  /**
   * Here expectedModCount acts as the exclusive limit and lastReturned as the base position. For
   * example, base 8 and offset 2 read the short at bytes 10 and 11. Offsets at or past the limit
   * return 0.
   */
  public int readShort(int relativeOffset) {
    if (relativeOffset < expectedModCount) {
      ByteBuffer buffer = (ByteBuffer) this.collection;
      return buffer.getShort(this.lastReturned + relativeOffset);
    }
    return 0;
  }

  public void remove() {
    ConstraintTracker constraintTracker;

    constraintTracker = (ConstraintTracker) collection;
    checkForComodification();
    // Only one remove per returned entry; the reset to -1 below makes a second call throw.
    if (lastReturned == -1) {
      throw new IllegalStateException(StringDecoder.decrypt("QrQ"));
    }

    constraintTracker.ensureMutable();
    constraintTracker.removeEntryAt(lastReturned);
    lastReturned = -1;
    // Re-snapshot so this iterator's own removal is not later reported as a concurrent change.
    expectedModCount = constraintTracker.modCount;
  }

  /**
   * Leaves index on the first slot with a non-negative presence value, or at length when none
   * remains.
   */
  public void skipRemovedEntries() {
    ConstraintTracker constraintTracker;

    constraintTracker = (ConstraintTracker) collection;
    while (index < constraintTracker.length) {
      if (constraintTracker.presence[index] >= 0) {
        break;
      }
      index++;
    }
  }

  public abstract Object getTag(View view);
  public abstract void setTag(View view, Object value);
  public abstract boolean isSameTag(Object a, Object b);

  public void applyAccessibilityDelegate(View view, Object delegate) {
    // lastReturned serves as the minimum SDK level; at or above it the subclass setTag handles
    // everything.
    if (Build.VERSION.SDK_INT >= this.lastReturned) {
      this.setTag(view, delegate);
      return;
    }
    Object tag;
    if (Build.VERSION.SDK_INT >= this.lastReturned) {
      tag = this.getTag(view);
    } else {
      // Reads the tag keyed by index; a tag of another type counts as null.
      tag = view.getTag(this.index);
      if (!((Class) this.collection).isInstance(tag)) {
        tag = null;
      }
    }
    if (!this.isSameTag(tag, delegate)) {
      View.AccessibilityDelegate existingDelegate = ViewAccessibilityHelper.getDelegate(view);
      AccessibilityDelegateCompat compat;
      if (existingDelegate == null) {
        compat = null;
      } else if (existingDelegate instanceof AccessibilityDelegateWrapper) {
        compat = ((AccessibilityDelegateWrapper) existingDelegate).compat;
      } else {
        compat = new AccessibilityDelegateCompat(existingDelegate);
      }
      // Installs a compat delegate even when the view had none, reusing an existing wrapper's
      // compat.
      ViewAccessibilityHelper.setDelegate(view, compat == null ? new AccessibilityDelegateCompat() : compat);
      view.setTag(this.index, delegate);
      // expectedModCount is passed as the importance value.
      ViewAccessibilityHelper.setImportance(view, this.expectedModCount);
    }
  }

  public ViewTagIterator(int variant) {}
}
