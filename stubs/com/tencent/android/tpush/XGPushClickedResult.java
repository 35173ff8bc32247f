/* Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves. A notification result; the stand-in never makes one. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
