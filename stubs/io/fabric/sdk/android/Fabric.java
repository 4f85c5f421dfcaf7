package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Fabric: records the kits it is started with, nothing more. The first with() call wins,
 * as in Fabric.
 */
public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            Log.i("Fabric", "started with " + Arrays.toString(fabric.kits) + ", debuggable " + fabric.debuggable);
        }
        return singleton;
    }

    public static class Builder {

        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        /**
         * The context is ignored and may be null here, whereas Fabric's Builder throws
         * IllegalArgumentException for a null context.
         */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
