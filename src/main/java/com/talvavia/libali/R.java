package com.talvavia.libali;

public final class R {
    public static final class attr {
        /**  thick of the ring 
         */
        public static final int countdownview_ring_thick=0x7f0100ff;
        /**  background color of the ring 
         */
        public static final int countdownview_ring_back_color=0x7f010100;
        /**  front color of the ring 
         */
        public static final int countdownview_ring_front_color=0x7f010101;
        /**  text size in the circle 
         */
        public static final int countdownview_ring_text_size=0x7f010102;
        /**  text color in the circle 
         */
        public static final int countdownview_ring_text_color=0x7f010103;
        /**  background of the circle 
         */
        public static final int countdownview_ring_circle_color=0x7f010104;
    }
    public static final class drawable {
        public static final int ad_close_icon=0x7f020053;
    }
    public static final class string {
        public static final int app_name=0x7f0500b0;
    }
    public static final class styleable {
        public static final int[] countDownView = {
            0x7f0100ff, 0x7f010100, 0x7f010101, 0x7f010102,
            0x7f010103, 0x7f010104
        };
        public static final int countDownView_countdownview_ring_back_color = 1;
        public static final int countDownView_countdownview_ring_circle_color = 5;
        public static final int countDownView_countdownview_ring_front_color = 2;
        public static final int countDownView_countdownview_ring_text_color = 4;
        public static final int countDownView_countdownview_ring_text_size = 3;
        public static final int countDownView_countdownview_ring_thick = 0;
    };
}
