package com.selnofen.gateway.core;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int gateway_bg_progressbar = 2131231051;
        public static final int gateway_dialog_bg = 2131231052;

    }

    public static final class id {
        private id() {
        }

        public static final int gateway_progress_bar = 2131296603;
    }

    public static final class layout {
        private layout() {
        }

        public static final int gateway_load_dialog = 2131492967;
    }

    public static final class string {
        private string() {
        }

        public static final int gateway_purchase_again = 2131755182;
    }

    public static final class style {

        private style() {
        }

        public static final int style_gateway_activity = 2131821106;
        public static final int style_gateway_load_dialog = 2131821107;
    }

}
