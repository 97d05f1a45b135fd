/*
 * Integer request codes for activity results and permission requests, kept in one place so callers
 * can compare returned codes against shared constants. The photo codes (101–106), permission codes
 * (201–203) and product codes (300–302) do not overlap.
 */
package com.welvirex.administrator.zdesapp.model;

public class ZCode {
    public static class ActivityResult{
        // 拍照
        public static final int PHOTO = 101;
        public static final int photo_camera = 102;
        public static final int PHOTO_ALBUM = 103;
        public static final int PHOTO_CUT = 104;
        public static final int PHOTO_PRODUCT_MODIFY = 105;
        public static final int PHOTO_PRODUCT_ADD = 106;
        // 作品
        public static final int PRODUCT = 300;
        public static final int PRODUCT_EDITOR = 301;
        public static final int PRODUCT_DRAFT = 302;
    }

    public static class PermissResult{
        public static final int SETTING = 201;
        public static final int must = 202;
        public static final int CAMERA = 203;
    }
}
