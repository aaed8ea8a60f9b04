/*
 * Keeps a PdfRenderer with its file descriptor so both close together.
 */
package pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

public final class PdfDocumentHolder {

  public PdfRenderer renderer;
  public ParcelFileDescriptor fileDescriptor;
}
