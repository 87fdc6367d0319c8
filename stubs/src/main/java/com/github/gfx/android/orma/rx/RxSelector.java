// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma.rx;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;
import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Selector;

import io.reactivex.Observable;

/**
 * A selector whose rows can also be had as an Observable.
 */
public abstract class RxSelector<Model, S extends RxSelector<Model, S>> extends Selector<Model, S> {

    protected RxSelector(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected RxSelector(Relation<Model, ?> relation) {
        super(relation);
    }

    /** Runs the query on subscription and emits its rows in order. */
    public Observable<Model> executeAsObservable() {
        return Observable.defer(() -> Observable.fromIterable(toList()));
    }
}
