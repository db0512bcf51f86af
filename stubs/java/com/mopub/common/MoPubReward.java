/*
 * Stand-in for the MoPub SDK, which no registry serves: the reward a completed video gives.
 */
package com.mopub.common;

public class MoPubReward {
    public final String label;
    public final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
