/*
 * A NamedNode that also carries an ordered list of items, any of which may be null.
 */
package app.model

class ChildList(
    val items: List<@JvmSuppressWildcards Any?>,
    name: String?,
    parent: ChildList?
) : NamedNode(name, parent)
