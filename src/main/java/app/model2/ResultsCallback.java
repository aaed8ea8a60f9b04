/*
 * Receiver for result items, delivered either as an ArrayList or as any List.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

public interface ResultsCallback {
    void deliverArrayList(ArrayList items);
    void deliverList(List items);
}
