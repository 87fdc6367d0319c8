// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma.event;

/**
 * Told by the connection when a transaction has ended, so that observers of the data can update.
 */
public interface DataSetChangedTrigger {

    void fire();
}
