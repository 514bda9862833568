// Stand-in for the zxing scanner library (com.zxinglibrary), which is not served: the scan screen.
// The camera is a device, so this activity reads no code by itself; the host (or a test) hands the
// scanned text back as its RESULT_OK result, in the extra Constant.CODED_CONTENT.
package com.zxinglibrary.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
