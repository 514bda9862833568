// Stand-in for the zxing scanner library (com.zxinglibrary), which is not served: the name of the
// extra in which CaptureActivity returns the scanned text.
package com.zxinglibrary.common;

public class Constant {
    public static final String CODED_CONTENT = "codedContent";
}
