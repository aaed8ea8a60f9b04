package app.jpeg;

import image.DecodedImage;
import image.ImageQuality;
import image.SyncCallback;

import v4.DecodeOptions;

public interface DecoderFactory {
    DecodedImage decode(SyncCallback image, int length, ImageQuality quality, DecodeOptions options);
}
