// Stand-in for Matisse's com.zhihu.matisse.internal.entity.CaptureStrategy: a small replacement written from
// the app's calls; the system picker used by the stand-in takes no photos, so it keeps nothing.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
