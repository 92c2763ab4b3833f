// Stand-in for ActiveAndroid's Delete query. No package registry serves ActiveAndroid, so this
// small replacement gives the app only what it uses.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query that removes rows: new Delete().from(X.class)[.where(...)].execute().
 */
public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
