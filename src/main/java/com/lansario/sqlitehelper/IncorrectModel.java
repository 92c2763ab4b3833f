/*
 * Records wrongly answered questions as ActiveAndroid rows in the Incorrect table, one row per
 * qid. Saving a row whose qid already exists replaces the old row through the unique REPLACE rule.
 */
package com.lansario.sqlitehelper;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.lansario.utilities.L;

import java.util.List;

@Table(name = "Incorrect")
public class IncorrectModel extends Model {

    @Column(name = "qid", unique = true,  onUniqueConflict = Column.ConflictAction.REPLACE)
    public String qid;

    @Column(name = "click")
    public boolean click;

    @Column(name = "result")
    public boolean result;

    @Column(name = "clickId")
    public String clickId;

    public IncorrectModel(){}

    public IncorrectModel(String qid, boolean click,boolean result,String clickId) {
        this.qid = qid;
        this.click=click;
        this.result=result;
        this.clickId=clickId;
    }

    /**
     * Logs the id, then returns the row with that qid, or null when there is none.
     */
    public static IncorrectModel isAvailable(String id) {
        L.m("here id is "+id);
        return new Select().from(IncorrectModel.class).where("qid = ?",id).executeSingle();
    }

    /**
     * Returns every stored row, in no set order.
     */
    public static List<IncorrectModel> getAll(){
         return new Select().from(IncorrectModel.class).execute();
    }
}
