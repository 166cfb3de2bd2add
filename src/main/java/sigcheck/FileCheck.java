/*
 * Reports a file's size directly from File.length, which gives 0 for a missing file.
 */
package sigcheck;

import java.io.File;

/** File checks for the installed data pack. */
public class FileCheck {

  /** @return the size of the file in bytes, 0 when it does not exist. */
  public static long getFileSize(File file) {
    return file.length();
  }
}
