// Stand-in for the barcode-scanner fragment (a camera device; not served): it shows no camera
// preview; the device's part, a code read in front of the camera, is handed in with
// onCodeRead, and reaches the handler the app set until the next restart.
package com.abhi.barcode.frag.libv2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class BarcodeFragment extends Fragment {
    private IScanResultHandler handler;
    private boolean scanning = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setScanResultHandler(IScanResultHandler handler) {
        this.handler = handler;
    }

    /** Scans again after a result. */
    public void restart() {
        scanning = true;
    }

    /** A QR code read by the camera: handed to the handler once, until restart. */
    public void onCodeRead(String text) {
        if (scanning && handler != null) {
            scanning = false;
            handler.scanResult(new ScanResult(new Result(text, null, null, BarcodeFormat.QR_CODE)));
        }
    }
}
