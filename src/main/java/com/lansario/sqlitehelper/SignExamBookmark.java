/*
 * Holds bookmark state for sign exam questions as ActiveAndroid rows in the SignExamBookmark
 * table, kept apart from the bookmark table. The qid column is unique, and saving a repeated qid
 * replaces the stored row.
 */
package com.lansario.sqlitehelper;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.lansario.utilities.L;

import java.util.List;

@Table(name = "SignExamBookmark")

public class SignExamBookmark extends Model {

    @Column(name = "qid" ,unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)

    public String qid;
    @Column(name = "click")
    public boolean click;
    @Column(name = "result")
    public boolean result;
    @Column(name = "clickId")
    public String clickId;

    public SignExamBookmark(String qid, boolean click, boolean result, String clickId) {
        this.qid= qid;
        this.click=click;
        this.result=result;
        this.clickId=clickId;
    }
    /**
     * ActiveAndroid uses this empty constructor when it builds rows from the table.
     */
    public SignExamBookmark() {}

    public static List<SignExamBookmark> getAll(){
        return new Select().from(SignExamBookmark.class).execute();
    }

    /**
     * Logs the id, then returns the row with that qid, or null when none is stored.
     */
    public static SignExamBookmark isAvailable(String id) {
        L.m("here id is "+id);
        return new Select().from(SignExamBookmark.class).where("qid = ?",id).executeSingle();
    }
}
