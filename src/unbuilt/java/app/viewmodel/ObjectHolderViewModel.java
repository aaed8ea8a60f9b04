/*
 * View model owning one ObjectArray. Its b() override resets the array's size to zero when the
 * array is empty, and throws ClassCastException after touching the first value when any entry is
 * stored.
 */
package app.viewmodel;

import androidx.fragment.app.n1_2;
import androidx.lifecycle.y0_2;

import collection.ObjectArray;

public class ObjectHolderViewModel extends y0_2 {
    public static final n1_2 FACTORY = new n1_2(1);
    public final ObjectArray holder = new ObjectArray();

    @Override
    public final void b() {
        ObjectArray arrayObjectHolder = this.holder;
        int size = arrayObjectHolder.size;
        if (size > 0) {
            // any stored entry is rejected
            arrayObjectHolder.values[0].getClass();
            throw new ClassCastException();
        } else {
            Object[] objects = arrayObjectHolder.values;
            for (int i = 0; i < size; ++i) {
                objects[i] = null;
            }
            arrayObjectHolder.size = 0;
        }
    }
}
