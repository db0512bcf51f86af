package com.belledex.tzbasemod;

import android.content.Context;

/**
 * Base of the module's SDK classes: keeps the host's context.
 */
public class SdkClass {
    private Context _context = null;

    public void init(Context context) {
        _context = context;
    }

    public Context getContext() {
        return _context;
    }
}
