package app.datastore;

import kotlin.coroutines.Continuation;

// Source of typed settings values, one of them read through a suspend call
public interface DataStoreHandle {

    Boolean getEnabled();

    Double getRatio();

    bj.a_2 getStore();

    /**
     * Follows the suspend convention: it may return COROUTINE_SUSPENDED and deliver the value
     * later through continuation.
     */
    Object readValue(Continuation continuation);
}
