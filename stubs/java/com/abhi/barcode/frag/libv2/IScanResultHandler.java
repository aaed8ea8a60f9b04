// Stand-in for the barcode-scanner fragment (a camera device; not served): receives each scan.
package com.abhi.barcode.frag.libv2;

public interface IScanResultHandler {
    void scanResult(ScanResult result);
}
