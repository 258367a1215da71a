// Stand-in for the Fragmentation library (com.weikaiyun.fragmentation), not served here: the
// global settings that the app installs at start, written from the app's caller (MyApp).
package com.weikaiyun.fragmentation;

public final class Fragmentation {

    static int stackViewMode;
    static boolean debug;
    static int enter;
    static int popExit;
    static int popEnter;
    static int exit;

    private Fragmentation() {
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static final class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;
        private int enter;
        private int popExit;
        private int popEnter;
        private int exit;

        /** 0 shows no stack; any other mode logs the stack after each transaction. */
        public FragmentationBuilder stackViewMode(int mode) {
            this.stackViewMode = mode;
            return this;
        }

        /** In debug mode a failed navigation throws instead of being logged. */
        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Animations of start (enter, exit) and pop (popEnter, popExit) transactions. */
        public FragmentationBuilder animation(int enter, int popExit, int popEnter, int exit) {
            this.enter = enter;
            this.popExit = popExit;
            this.popEnter = popEnter;
            this.exit = exit;
            return this;
        }

        public void install() {
            Fragmentation.stackViewMode = stackViewMode;
            Fragmentation.debug = debug;
            Fragmentation.enter = enter;
            Fragmentation.popExit = popExit;
            Fragmentation.popEnter = popEnter;
            Fragmentation.exit = exit;
        }
    }
}
