// Stand-in for the barcode-scanner fragment (a camera device; not served): one decoded code.
package com.abhi.barcode.frag.libv2;

import com.google.zxing.Result;

public class ScanResult {
    private final Result rawResult;

    public ScanResult(Result rawResult) {
        this.rawResult = rawResult;
    }

    public Result getRawResult() {
        return rawResult;
    }
}
