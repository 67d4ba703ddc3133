package rm.com.clocks;

public final class R {
    /**
     * The {@code int} table {@code attr} contains all {@code int} IDs (in the form of {@code R.attr.*})
     * needed to retrieve certain resources.
     */
    public static final class attr {
        public static final int clockColor = 0x7f0400bf;
        public static final int frameWidth = 0x7f040186;
        public static final int hasFrame = 0x7f04018b;
        public static final int hours = 0x7f04019c;
        public static final int indeterminateSpeed = 0x7f0401af;
        public static final int minutes = 0x7f04024d;
        public static final int pointerWidth = 0x7f04026a;
        public static final int timeSetDuration = 0x7f040345;

        /**
         * Default private constructor.
         */
        private attr() {
        }
    }

    /**
     * The {@code int} table {@code id} contains all {@code int} IDs (in the form of {@code R.id.*})
     * needed to retrieve certain resources.
     */
    public static final class id {
        public static final int bold = 0x7f0a00aa;
        public static final int light = 0x7f0a0270;
        public static final int regular = 0x7f0a0366;
        public static final int thin = 0x7f0a043c;

        /**
         * Default private constructor.
         */
        private id() {
        }
    }

    /**
     * The {@code int} table {@code styleable} contains all {@code int} IDs (in the form of {@code R.styleable.*})
     * needed to retrieve certain resources.
     */
    public static final class styleable {
        public static final int[] ClockImageView = {0x7f0400bf, 0x7f040186, 0x7f04018b, 0x7f04019c, 0x7f0401af, 0x7f04024d, 0x7f04026a, 0x7f040345};
        public static final int ClockImageView_clockColor = 0;
        public static final int ClockImageView_frameWidth = 1;
        public static final int ClockImageView_hasFrame = 2;
        public static final int ClockImageView_hours = 3;
        public static final int ClockImageView_indeterminateSpeed = 4;
        public static final int ClockImageView_minutes = 5;
        public static final int ClockImageView_pointerWidth = 6;
        public static final int ClockImageView_timeSetDuration = 7;

        /**
         * Default private constructor.
         */
        private styleable() {
        }
    }

    /**
     * Default private constructor.
     */
    private R() {
    }
}
