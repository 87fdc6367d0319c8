// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma.rx;

import com.github.gfx.android.orma.event.DataSetChangedTrigger;

/**
 * Orma's Rx connection notifies the observable queries of its relations here. The app observes
 * none (it runs each query once), so there is nothing to notify.
 */
public class RxDataSetChangedTrigger implements DataSetChangedTrigger {

    @Override
    public void fire() {
    }
}
