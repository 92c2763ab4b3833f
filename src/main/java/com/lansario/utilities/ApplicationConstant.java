/*
 * Shared string constants: two table names, plus three display labels for the driver exam, sign
 * exam and sign study guide.
 */
package com.lansario.utilities;

public class ApplicationConstant {
    public static final String tableSignStudy = "sign_study";
    public static final String tableDriveExam = "driver_exam";

    public static final String DRIVER_EXAM = "DRIVER EXAM";
    public static final String SIGN_EXAM = "SIGN EXAM";
    public static final String SIGN_STUDY_GUIDE = "SIGN STUDY GUIDE";
}
