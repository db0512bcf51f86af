package me.elrania.baseadlibrary.ad.abstracts;

import me.elrania.baseadlibrary.exception.data.ErrorMsg;

/**
 * Told when a requested play fails. The default does nothing.
 */
public abstract class AbstractAdPlayCallbackListener {
    public void onAdPlayError(ErrorMsg errorMsg) {
    }
}
