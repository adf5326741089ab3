package com.talvavia.libad;

public final class R {
    public static final class attr {
        public static final int countdownview_ring_back_color = 2130772224;
        public static final int countdownview_ring_circle_color = 2130772228;
        public static final int countdownview_ring_front_color = 2130772225;
        public static final int countdownview_ring_text_color = 2130772227;
        public static final int countdownview_ring_text_size = 2130772226;
        public static final int countdownview_ring_thick = 2130772223;
    }
    public static final class drawable {
        public static final int ad_close_icon = 2130837587;
    }
    public static final class string {
        public static final int app_name = 2131034288;
    }
    public static final class styleable {
        public static final int countDownView_countdownview_ring_back_color = 1;
        public static final int countDownView_countdownview_ring_circle_color = 5;
        public static final int countDownView_countdownview_ring_front_color = 2;
        public static final int countDownView_countdownview_ring_text_color = 4;
        public static final int countDownView_countdownview_ring_text_size = 3;
        public static final int countDownView_countdownview_ring_thick = 0;
        public static final int[] countDownView = new int[]{2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228};
    }
}
