/*
 * Holds one launchable app entry: its kind, label, package name and URL.
 */
package app.launcher

class AppInfo(
    val kind: AppKind,
    val label: String?,
    val packageName: String?,
    val appUrl: String?
)
