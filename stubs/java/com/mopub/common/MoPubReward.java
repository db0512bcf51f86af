/*
 * Stand-in for the MoPub SDK, which no registry serves: the reward a completed video gives.
 */
package com.mopub.common;

public class MoPubReward {
}
