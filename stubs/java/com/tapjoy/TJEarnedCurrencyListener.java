/*
 * Stand-in for the Tapjoy SDK, which no registry serves: told of earned currency.
 */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
