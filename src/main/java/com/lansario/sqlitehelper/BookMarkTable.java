/*
 * Keeps bookmark state for questions as an ActiveAndroid model in the bookmark table. The qid
 * column is unique, so saving a second row with the same qid replaces the first.
 */
package com.lansario.sqlitehelper;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "bookmark")
public class BookMarkTable extends Model {

    @Column(name = "qid" ,unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String qid;
    @Column(name = "click")
    public boolean click;
    @Column(name = "result")
    public boolean result;
    @Column(name = "clickId")
    public String clickId;

    public BookMarkTable(String qid, boolean click, boolean result, String clickId) {
        this.qid= qid;
        this.click=click;
        this.result=result;
        this.clickId=clickId;
    }
    /**
     * ActiveAndroid uses this empty constructor when it builds rows it loads from the table.
     */
    public BookMarkTable() {}

    public static List<BookMarkTable> getAll(){
        return new Select().from(BookMarkTable.class).execute();
    }

    /**
     * Returns the single row whose qid equals id, or null when no row matches.
     */
    public static BookMarkTable isAvailable(String id) {
        return new Select().from(BookMarkTable.class).where("qid = ?", id).executeSingle();
    }
}
