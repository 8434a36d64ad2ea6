package ru.evtatia.sdk.core_api;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131231102;
        public static final int ic_launcher_foreground = 2131231103;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class color {
        public static final int black = 2131099682;
        public static final int purple_200 = 2131100650;
        public static final int purple_500 = 2131100651;
        public static final int purple_700 = 2131100652;
        public static final int teal_200 = 2131100749;
        public static final int teal_700 = 2131100750;
        public static final int white = 2131100756;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2132017181;

        private string() {
        }
    }
}
