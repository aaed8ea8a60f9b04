package app.datastore;

// SerializerProvider provides the StoreSerializer instance
public final class SerializerProvider {

  /**
   * Every call returns the same shared StoreSerializer instance.
   */
  public final mj.a_2 serializer() {
    return StoreSerializer.INSTANCE;
  }
}
