// Stand-in for ActiveAndroid's @Column annotation. No package registry serves ActiveAndroid, so
// this small replacement gives the app only what it uses.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Model subclass as a table column. String fields become TEXT columns;
 * boolean, int and long fields (and their boxed forms) become INTEGER columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * What SQLite does when a row breaks a UNIQUE constraint.
     */
    enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    String name();

    /**
     * true puts a UNIQUE constraint on this column alone, resolved by onUniqueConflict.
     */
    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /**
     * Names of the groups this column belongs to. The columns of one group are unique together.
     */
    String[] uniqueGroups() default {};

    /**
     * Conflict action for each entry of uniqueGroups, by position. A group with no action here
     * uses FAIL.
     */
    ConflictAction[] onUniqueConflicts() default {};
}
