package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f0805b8;
        public static final int umeng_socialize_btn_bg = 0x7f0805b9;
        public static final int umeng_socialize_copy = 0x7f0805ba;
        public static final int umeng_socialize_copyurl = 0x7f0805bb;
        public static final int umeng_socialize_delete = 0x7f0805bc;
        public static final int umeng_socialize_edit_bg = 0x7f0805bd;
        public static final int umeng_socialize_menu_default = 0x7f0805bf;
        public static final int umeng_socialize_more = 0x7f0805c0;
        public static final int umeng_socialize_share_music = 0x7f0805c3;
        public static final int umeng_socialize_share_video = 0x7f0805c4;
        public static final int umeng_socialize_share_web = 0x7f0805c5;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 0x7f09054d;
        public static final int root = 0x7f0906ca;
        public static final int socialize_image_view = 0x7f09076b;
        public static final int socialize_text_view = 0x7f09076c;
        public static final int umeng_back = 0x7f0909d7;
        public static final int umeng_del = 0x7f0909d8;
        public static final int umeng_image_edge = 0x7f0909d9;
        public static final int umeng_share_btn = 0x7f0909da;
        public static final int umeng_share_icon = 0x7f0909db;
        public static final int umeng_socialize_follow = 0x7f0909dc;
        public static final int umeng_socialize_follow_check = 0x7f0909dd;
        public static final int umeng_socialize_share_bottom_area = 0x7f0909de;
        public static final int umeng_socialize_share_edittext = 0x7f0909df;
        public static final int umeng_socialize_share_titlebar = 0x7f0909e0;
        public static final int umeng_socialize_share_word_num = 0x7f0909e1;
        public static final int umeng_socialize_titlebar = 0x7f0909e2;
        public static final int umeng_title = 0x7f0909e3;
        public static final int umeng_web_title = 0x7f0909e4;
        public static final int webView = 0x7f090a51;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f0c0277;
        public static final int umeng_socialize_oauth_dialog = 0x7f0c027c;
        public static final int umeng_socialize_share = 0x7f0c027d;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10002c;
        public static final int umeng_socialize_sharetodouban = 0x7f100502;
        public static final int umeng_socialize_sharetolinkin = 0x7f100503;
        public static final int umeng_socialize_sharetorenren = 0x7f100504;
        public static final int umeng_socialize_sharetosina = 0x7f100505;
        public static final int umeng_socialize_sharetotencent = 0x7f100506;
        public static final int umeng_socialize_sharetotwitter = 0x7f100507;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 0x7f1101f0;
        public static final int umeng_socialize_popup_dialog = 0x7f1102d0;

        private style() {
        }
    }
}
