package com.cn.norriro;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int adview_container=0x7f060003;
        public static final int layout_pb=0x7f060000;
        public static final int mainWebView=0x7f060002;
        public static final int pb=0x7f060001;
    }
    public static final class layout {
        public static final int main_webview=0x7f030000;
    }
    public static final class string {
        public static final int activity_name=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int launcher_name=0x7f050001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
