// Stand-in for ActiveAndroid's Select query. No package registry serves ActiveAndroid, so this
// small replacement gives the app only what it uses.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query that reads rows: new Select().from(X.class)[.where(...)].execute().
 */
public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
