package app.launcher

/** The map apps of the launcher's table; Dart names each by its constant's name. */
enum class AppKind { a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, A }
