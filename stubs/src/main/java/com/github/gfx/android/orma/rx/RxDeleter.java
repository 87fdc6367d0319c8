// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma.rx;

import com.github.gfx.android.orma.Deleter;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;
import com.github.gfx.android.orma.Schema;

import io.reactivex.Single;

/**
 * A deleter that can also run as a Single.
 */
public abstract class RxDeleter<Model, D extends RxDeleter<Model, D>> extends Deleter<Model, D> {

    protected RxDeleter(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected RxDeleter(Relation<Model, ?> relation) {
        super(relation);
    }

    /** Deletes on subscription and emits the number of rows deleted. */
    public Single<Integer> executeAsSingle() {
        return Single.fromCallable(this::execute);
    }
}
