/*
 * Saves one score record for each combination of section, exam type and user, as an ActiveAndroid
 * model in SectionTable. The section_number, exam_type and user_id columns share the unique group
 * group1. Saving a record with the same three values therefore replaces the earlier one rather
 * than adding a second. Score, total and the other counts are stored as strings.
 */
package com.lansario.sqlitehelper;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SectionTable")
public class SectionMaintainTable extends Model {

    @Column(name = "section_number",uniqueGroups = "group1",onUniqueConflicts = Column.ConflictAction.REPLACE)
    public String sectionNumber;

    @Column(name = "exam_type" ,uniqueGroups = "group1",onUniqueConflicts = Column.ConflictAction.REPLACE)
    public String examType;

    @Column(name = "score")
    public String scoreCorrect;

    @Column(name = "total_question")
    public String totalQuestion;

    @Column(name = "user_id",uniqueGroups = "group1",onUniqueConflicts = Column.ConflictAction.REPLACE)
    public String userId;

    @Column(name = "incorrect_question")
    public String incorrectQuestion;

    @Column(name = "skip_question")
    public String skipQuestion;

    public SectionMaintainTable(){}
    public SectionMaintainTable(String sectionNumber, String examType,String scoreCorrect,String totalQuestion,String userId,String incorrectQuestion,String skipQuestion){

        this.sectionNumber = sectionNumber;
        this.examType=examType;
        this.scoreCorrect=scoreCorrect;
        this.totalQuestion=totalQuestion;
        this.userId=userId;
        this.incorrectQuestion=incorrectQuestion;
        this.skipQuestion=skipQuestion;
    }
    /**
     * Returns every record for one exam type and user, across all sections, or an empty list when
     * none match.
     */
    public static List<SectionMaintainTable> getAll(String examType,String userId){
        return new Select().from(SectionMaintainTable.class).where("exam_type = ? and user_id = ?",examType,userId).execute();
    }

}
