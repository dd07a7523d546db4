package com.torbelio.payment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f120091;
        public static final int auth_failed = 0x7f1200a4;
        public static final int generic_error = 0x7f120348;
        public static final int generic_server_down = 0x7f120349;
        public static final int generic_server_timeout = 0x7f12034a;
        public static final int no_internet = 0x7f1204d1;
        public static final int redirect_error = 0x7f12074f;
    }

    public static final class style {
        private style() {
        }

        public static final int UPpay = 0x7f130246;
    }
}
