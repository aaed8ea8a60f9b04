// Stand-in for Realm (its native store runs only on devices): the base of stored objects.
package io.realm;

public abstract class RealmObject {
}
