/*
 * Runs on a worker thread to measure every page of one open document. Type 0 collects page widths
 * and any other type collects page heights. Each page is opened, read and closed in turn, and then
 * the array is sent as a success or the exception message is sent as an error through the channel
 * result.
 */
package pdf;

import android.graphics.pdf.PdfRenderer;

import io.flutter.plugin.common.MethodChannel;

import app.strings.StringDecoder;

public final class PageSizeTask implements Runnable {

  public final PdfDocumentHolder document;
  public final MethodChannel.Result result;

  public PageSizeTask(PdfDocumentHolder document, MethodChannel.Result result, int type) {
    this.type = type;
    this.document = document;
    this.result = result;
  }

  @Override
  public void run() {
    switch (type) {
      case 0: {
        try {
          int numberOfPages = document.renderer.getPageCount();
          double[] widths = new double[numberOfPages];

          for (int pageIndex = 0; pageIndex < numberOfPages; ++pageIndex) {
            // try-with-resources closes each page before the next one opens, because a PdfRenderer
            // allows only one open page at a time.
            try (PdfRenderer.Page page = document.renderer.openPage(pageIndex)) {
              widths[pageIndex] = page.getWidth();
            }
          }
          result.success(widths);
        } catch (Exception e) {
          result.error(StringDecoder.decrypt("vt4r"), e.getMessage(), null);
        }
        break;
      }
      default:
      // default sits before case 1, so any type other than 0, such as 7, falls into the height
      // branch.
      case 1: {
        try {
          int numberOfPages = document.renderer.getPageCount();
          double[] heights = new double[numberOfPages];

          for (int pageIndex = 0; pageIndex < numberOfPages; ++pageIndex) {
            try (PdfRenderer.Page page = document.renderer.openPage(pageIndex)) {
              heights[pageIndex] = page.getHeight();
            }
          }
          result.success(heights);
        } catch (Exception e) {
          result.error(StringDecoder.decrypt("vt4u"), e.getMessage(), null);
        }
        break;
      }
    }
  }

  public final int type;
}
