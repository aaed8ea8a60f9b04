/*
 * Answers a Flutter method channel for PDF pages and looks up open documents by string id in a map
 * of PdfDocumentHolder. Width and height queries run as PageSizeTask on a thread pool, one method
 * goes to DispatchRunnable, close removes and releases a document, and two render methods draw a
 * whole page or a scaled, offset region into a white ARGB bitmap and return its raw pixel bytes.
 * onAttachedToEngine must run first because it creates the channel, context and executor, and
 * onDetachedFromEngine unhooks the handler and stops the pool.
 */
package pdf;

import app.dispatch.DispatchRunnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.coroutine.ErrorCodes;
import app.loader.ClassResolver;
import app.reflect2.ReflectionUtils;
import app.strings.StringDecoder;

public class PdfRenderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  // Builds the renderer through a reflective constructor that takes an extra configuration object
  public static PdfRenderer openRenderer(ParcelFileDescriptor parcelFileDescriptor, String path) {
    // Loads a class by a decoded name and builds it with its no-argument constructor. It passes
    // the path to one of that class's methods, then hands another method's return value to the
    // PdfRenderer constructor whose second parameter is that value's exact runtime class. A null
    // return fails at getClass and is rethrown.
    try {
      Class<?> clazz = ClassResolver.classForName(StringDecoder.decrypt("vt4Q"));
      Object object = clazz.getDeclaredConstructor().newInstance();
      Method method = ReflectionUtils.getMethod(clazz, StringDecoder.decrypt("vt4v"), new Class<?>[]{String.class});
      method.invoke(object, path);
      Method method2 = ReflectionUtils.getMethod(clazz, StringDecoder.decrypt("vt4O"), null);
      Object object2 = method2.invoke(object);

      Constructor<PdfRenderer> constructor = PdfRenderer.class.getDeclaredConstructor(ParcelFileDescriptor.class, object2.getClass());
      PdfRenderer renderer = constructor.newInstance(parcelFileDescriptor, object2);

      return renderer;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Open documents keyed by the id callers pass; a miss gives an error for size and render calls
   * and false for close.
   */
  public final HashMap<String, PdfDocumentHolder> documents = new HashMap<>();

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  public MethodChannel channel;
  public Context context;
  public ExecutorService executor;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), StringDecoder.decrypt("vt46"));
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
    executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    executor.shutdown();
  }

  @SuppressWarnings("resource")
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    String method = call.method;
    if (method.equals(StringDecoder.decrypt("vt42"))) {
      String id = (String) call.arguments;
      PdfDocumentHolder holder = documents.get(id);

      if (holder == null) {
        // Both size queries report a missing id with the same code, and the id is passed into the
        // message.
        result.error(StringDecoder.decrypt("vt4h"), ErrorCodes.format(StringDecoder.decrypt("vt4i"), id, StringDecoder.decrypt("vt4p")), null);
      } else {
        // PageSizeTask sends the reply later from a pool thread; type 0 selects widths and type 1
        // selects heights.
        executor.execute(new PageSizeTask(holder, result, 0));
      }
    } else if (method.equals(StringDecoder.decrypt("vt4K"))) {
      String id = (String) call.arguments;
      PdfDocumentHolder holder = documents.get(id);

      if (holder == null) {
        result.error(StringDecoder.decrypt("vt4h"), ErrorCodes.format(StringDecoder.decrypt("vt4i"), id, StringDecoder.decrypt("vt4p")), null);
      } else {
        executor.execute(new PageSizeTask(holder, result, 1));
      }
    } else if (method.equals(StringDecoder.decrypt("vt43"))) {
      executor.execute(new DispatchRunnable(this, call, result, 25));
    } else if (method.equals(StringDecoder.decrypt("vt4t"))) {
      // remove both finds and unregisters the id, so closing the same id twice returns false the
      // second time.
      PdfDocumentHolder holder = documents.remove((String) call.arguments);
      if (holder != null) {
        try {
          holder.renderer.close();
          holder.fileDescriptor.close();
          result.success(Boolean.TRUE);
        } catch (IOException e) {
          result.error(StringDecoder.decrypt("vt4T"), e.getMessage(), null);
        }
      } else {
        result.success(Boolean.FALSE);
      }
    } else if (method.equals(StringDecoder.decrypt("vt4w"))) {
      // call.argument is unboxed to int here, outside the try, so a missing key throws
      // NullPointerException instead of replying with an error.
      int pageIndex = call.argument(StringDecoder.decrypt("vt4q"));
      // Callers send 1-based page numbers while openPage takes 0-based indexes, so page 1 opens
      // index 0.
      int docPageIndex = pageIndex - 1;
      int width = call.argument(StringDecoder.decrypt("vt4x"));
      int height = call.argument(StringDecoder.decrypt("vt4A"));
      String id = call.argument(StringDecoder.decrypt("vt4V"));

      try {
        PdfDocumentHolder holder = documents.get(id);
        Objects.requireNonNull(holder);

        PdfRenderer.Page page = holder.renderer.openPage(docPageIndex);

        Bitmap bmp;
        try {
          bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          // The int -1 is 0xFFFFFFFF, which is opaque white in ARGB, so transparent page areas
          // come out white.
          bmp.eraseColor(-1);
          page.render(bmp, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
          page.close();
        }

        // An ARGB_8888 bitmap uses 4 bytes per pixel, so a 100 by 200 bitmap fills 80000 bytes,
        // and the returned array is the buffer's backing store.
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buffer);
        bmp.recycle();

        byte[] data = buffer.array();
        buffer.clear();
        result.success(data);
      } catch (Exception e) {
        result.error(e.getMessage(), e.getLocalizedMessage(), e.getMessage());
      }
    } else if (method.equals(StringDecoder.decrypt("vt4F"))) {
      int pageIndex = call.argument(StringDecoder.decrypt("vt4R"));
      int docPageIndex = pageIndex - 1;
      double scale = call.argument(StringDecoder.decrypt("vt4L"));
      double x = call.argument(StringDecoder.decrypt("vt4E"));
      double y = call.argument(StringDecoder.decrypt("vt4C"));
      double width = call.argument(StringDecoder.decrypt("vt4x"));
      double height = call.argument(StringDecoder.decrypt("vt4A"));
      String id = call.argument(StringDecoder.decrypt("vt4V"));
      try {
        PdfDocumentHolder holder = documents.get(id);
        Objects.requireNonNull(holder);
        PdfRenderer.Page page = holder.renderer.openPage(docPageIndex);

        // The cast truncates toward zero, so a width of 300.9 gives a 300-pixel bitmap.
        int bWidth = Integer.valueOf((int)width);
        int bHeight = Integer.valueOf((int)height);
        Bitmap bmp;
        try {
          bmp = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
          bmp.eraseColor(-1);

          Matrix matrix = new Matrix();
          // Translating first and then scaling maps a page point p to (p minus (x, y)) times
          // scale. For example, with x 100, y 50 and scale 2, page point (150, 80) lands at bitmap
          // pixel (100, 60).
          matrix.postTranslate((float) (x * -1), (float) (y * -1));
          matrix.postScale((float) scale, (float) scale);

          page.render(bmp, new Rect(0, 0, bWidth, bHeight), matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
          page.close();
        }

        ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buffer);
        bmp.recycle();

        byte[] data = buffer.array();
        buffer.clear();
        result.success(data);
      } catch (Exception e) {
        result.error(e.getMessage(), e.getLocalizedMessage(), e.getMessage());
      }
    } else {
      result.notImplemented();
    }
  }

  /**
   * T is inferred as an unchecked type at the call site, so checked Throwables leave unwrapped,
   * and the RuntimeException return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T)e;
  }

}
