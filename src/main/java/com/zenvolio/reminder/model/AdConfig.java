/*
 * An immutable ad setting. The enabled flag decides whether ads load at all before the network
 * number is looked at.
 */
package com.zenvolio.reminder.model;

/**
 * Whether an ad is shown and through which network (adNetwork: 2 Facebook, 3 StartApp). The no-arg
 * form is disabled.
 */
public class AdConfig {

    private final boolean enabled;
    private final int adNetwork;

    /**
     * Network 0 matches neither 2 nor 3, so it selects no specific network.
     */
    public AdConfig() {
        this(false, 0);
    }

    public AdConfig(boolean enabled, int adNetwork) {
        this.enabled = enabled;
        this.adNetwork = adNetwork;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAdNetwork() {
        return adNetwork;
    }
}
