// Stand-in for the zxing scanner library (com.zxinglibrary), which is not served: the scan options
// passed to CaptureActivity as the extra "zxingConfig".
package com.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean isFullScreenScan = true;

    public void setFullScreenScan(boolean fullScreenScan) {
        isFullScreenScan = fullScreenScan;
    }
}
