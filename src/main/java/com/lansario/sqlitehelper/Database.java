/*
 * Reads the driving exam content from driving_germany.db, which SQLiteAssetHelper supplies from
 * the app's bundled assets at version 1. Each public method opens the database, runs one SELECT,
 * copies every row into a bean by column position, then closes the cursor and the database, so the
 * next call reopens it. Because the queries use SELECT *, the beans depend on each table's column
 * order. driver_exam fills DriverExamBean from twelve columns, and sign_study fills both
 * SignStudyBean and SignExamBean.
 */
package com.lansario.sqlitehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansario.beans.DriverExamBean;
import com.lansario.beans.SignExamBean;
import com.lansario.beans.SignStudyBean;
import com.lansario.utilities.L;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class Database extends SQLiteAssetHelper {

    /**
     * SQLiteAssetHelper looks for a file with this name among the bundled assets and opens it.
     */
    private static final String DATABASE_NAME = "driving_germany.db";
    private static final int DATABASE_VERSION = 1;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public String getDatabseTableDetail(String table) {
        /*
        * return first column of the last row of the given table
        * */

        String value="";
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is joined straight into the SQL, so it must name a real table. With no
        // ORDER BY, which row counts as last follows SQLite's scan order.
        String selectQuery = "SELECT * FROM " + table;
        // Passing null means the query takes no bound arguments.
        Cursor c = db.rawQuery(selectQuery, null);
        // Each pass overwrites value, so the last row wins. An empty table leaves value as the
        // empty string.
        if (c.moveToFirst()) {
            do {
                value = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }

    /*
    * return driver exam Table Questions of one section
    * */
    public ArrayList<DriverExamBean> getDataDriverExamTable(int sectionName) {

        ArrayList<DriverExamBean> driveExamList = new ArrayList<DriverExamBean>();
        String selectQuery;

        SQLiteDatabase db = this.getWritableDatabase();
            // Returns the rows of one section, sorted by question_Sequence ascending. The section
            // number is written into the SQL text as a plain integer.
            selectQuery = "SELECT * FROM driver_exam where section = " + sectionName + " order By  question_Sequence ASC";

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                // Columns 0 to 11 map in order onto the bean, so a change in driver_exam's column
                // order would shift every field.
                DriverExamBean driverExamBean = new DriverExamBean();
                driverExamBean.setId(c.getString(0));
                driverExamBean.setType(c.getString(1));
                driverExamBean.setQuestion(c.getString(2));
                driverExamBean.setOption_one(c.getString(3));
                driverExamBean.setOption_two(c.getString(4));
                driverExamBean.setOption_three(c.getString(5));
                driverExamBean.setOption_four(c.getString(6));
                driverExamBean.setAnswer(c.getString(7));
                driverExamBean.setReference_from(c.getString(8));
                driverExamBean.setReference(c.getString(9));
                driverExamBean.setImage(c.getString(10));
                driverExamBean.setSetion(c.getString(11));
                driveExamList.add(driverExamBean);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        // The list is empty when the section has no rows.
        return driveExamList;
    }

    /*
    * return Sign Study Table Data
    * */
    public ArrayList<SignStudyBean> getSignStudyTable(int section) {

        ArrayList<SignStudyBean> signStudyBeanArrayList = new ArrayList<SignStudyBean>();

        SQLiteDatabase db = this.getWritableDatabase();
        // At most 20 rows of the section, taken in image_Sequence order.
        String selectQuery = "SELECT * FROM sign_study where section = ? order By image_Sequence ASC limit 20;";

        // The section is bound as a string argument to the ? placeholder.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(section)});

        if (c.moveToFirst()) {
            do {
                SignStudyBean signStudyBean = new SignStudyBean();
                // Integer.parseInt throws on null or non-numeric text, so columns 0 and 9 (id and
                // section) must hold whole numbers.
                signStudyBean.setId(Integer.parseInt(c.getString(0)));
                signStudyBean.setName(c.getString(1));
                signStudyBean.setDescription(c.getString(2));
                signStudyBean.setOption_one(c.getString(3));
                signStudyBean.setOption_two(c.getString(4));
                signStudyBean.setOption_three(c.getString(5));
                signStudyBean.setOption_four(c.getString(6));
                signStudyBean.setAnswer(c.getString(7));
                signStudyBean.setImage(c.getString(8));
                signStudyBean.setSection(Integer.parseInt(c.getString(9)));
                // Column 10 is read only here; SignExamBean reads the same table but stops at
                // column 9.
                signStudyBean.setImageNumber(c.getString(10));
                signStudyBeanArrayList.add(signStudyBean);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return signStudyBeanArrayList;
    }

    //    Driver Exams
    public DriverExamBean getQuestion(int i) {

        // Stays null unless a row with this id exists, so callers must check the result for null.
        DriverExamBean driverExamBean = null;

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM driver_exam where id = " + i;

        Cursor c = db.rawQuery(selectQuery, null);

        // The loop builds a new bean for each row, so if several rows shared the id, only the last
        // would be returned.
        if (c.moveToFirst()) {
            do {

                driverExamBean = new DriverExamBean();
                L.m("here in loop " + c.getString(0));
                driverExamBean.setId(c.getString(0));
                driverExamBean.setType(c.getString(1));
                driverExamBean.setQuestion(c.getString(2));
                driverExamBean.setOption_one(c.getString(3));
                driverExamBean.setOption_two(c.getString(4));
                driverExamBean.setOption_three(c.getString(5));
                driverExamBean.setOption_four(c.getString(6));
                driverExamBean.setAnswer(c.getString(7));
                driverExamBean.setReference_from(c.getString(8));
                driverExamBean.setReference(c.getString(9));
                driverExamBean.setImage(c.getString(10));
                driverExamBean.setSetion(c.getString(11));

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return driverExamBean;
    }


    //    Sign Exams
    public ArrayList<SignExamBean> getSignExam(int sectionName) {
        ArrayList<SignExamBean> SignExamBeanlist = new ArrayList<SignExamBean>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Reads the same sign_study table as getSignStudyTable, in image_Sequence order. It has no
        // 20-row limit and keeps id and section as strings.
        String selectQuery = "SELECT * FROM sign_study where section = " + sectionName + " order By  image_Sequence ASC";

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                SignExamBean signExamBean = new SignExamBean();
                signExamBean.setId(c.getString(0));
                signExamBean.setName(c.getString(1));
                signExamBean.setDescrption(c.getString(2));
                signExamBean.setOption_one(c.getString(3));
                signExamBean.setOption_two(c.getString(4));
                signExamBean.setOption_three(c.getString(5));
                signExamBean.setOption_four(c.getString(6));
                signExamBean.setAnswer(c.getString(7));
                signExamBean.setImage(c.getString(8));
                signExamBean.setSection(c.getString(9));

                SignExamBeanlist.add(signExamBean);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        // The list is empty when the section has no signs.
        return SignExamBeanlist;
    }

    public SignExamBean getSign(int i) {

        // Returns null when no sign_study row has this id; otherwise it returns the last matching
        // row, as getQuestion does.
        SignExamBean signExamBean = null;

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM sign_study where id = " + i;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                L.m("here in loop " + c.getString(0));
                // Column order here matches getSignExam, so both methods fill the bean the same
                // way.
                signExamBean = new SignExamBean();
                signExamBean.setId(c.getString(0));
                signExamBean.setName(c.getString(1));
                signExamBean.setDescrption(c.getString(2));
                signExamBean.setOption_one(c.getString(3));
                signExamBean.setOption_two(c.getString(4));
                signExamBean.setOption_three(c.getString(5));
                signExamBean.setOption_four(c.getString(6));
                signExamBean.setAnswer(c.getString(7));
                signExamBean.setImage(c.getString(8));
                signExamBean.setSection(c.getString(9));

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return signExamBean;
    }
}
