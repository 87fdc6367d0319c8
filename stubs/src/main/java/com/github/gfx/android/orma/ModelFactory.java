// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

/**
 * Makes the model that {@link OrmaConnection#createModel(Schema, ModelFactory)} inserts.
 */
public interface ModelFactory<Model> {

    Model call();
}
