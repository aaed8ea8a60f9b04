/*
 * Filename filter that accepts entries whose name starts with the given prefix; the directory
 * argument plays no part.
 */
package filefilter;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {

  public final String prefix;

  public PrefixFilter(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public final boolean accept(File file, String name) {
    return name.startsWith(prefix);
  }
}
