/*
 * Turns each new data-source result into a plain Bitmap for subclasses. The event is cast to
 * SuccessDataEvent and dropped if it did not succeed. The bitmap taken from the counted result
 * goes to the abstract overload, and the result is released afterwards.
 */
package image.subscriber;

import android.graphics.Bitmap;

import datasource.BaseSubscriber;
import datasource.DataEvent;
import datasource.SuccessDataEvent;
import images.BitmapHolder;
import images.ImageHolder;
import reference.CountedResult;

public abstract class BitmapResultSubscriber extends BaseSubscriber {

    @Override
    public void onNewResultImpl(DataEvent event) {
        SuccessDataEvent sse = (SuccessDataEvent) event;
        if(!sse.isSuccess()){
            return;
        }
        CountedResult result = (CountedResult) sse.getResult();
        // The bitmap is null when the result is missing or does not hold a BitmapHolder.
        Bitmap bitmap = result != null && result.get() instanceof BitmapHolder?
                ((BitmapHolder) result.get()).bitmap : null;
        // The release is in finally, so it runs even when the subclass overload throws.
        try {
            onNewResultImpl(bitmap);
        }finally {
            CountedResult.release(result);
        }
    }

    public abstract void onNewResultImpl(Bitmap bitmap);
}
