package me.elrania.baseadlibrary.ad.abstracts;

/**
 * Base of the interstitial ad instances.
 */
public abstract class AbstractInterstitialAdInstanceService extends AbstractAdInstanceService {
}
