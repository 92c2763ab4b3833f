/*
 * Static string constants: a share URL and four operation names for exam scores, login, forgot
 * password and registration.
 */
package com.lansario.restApi;

public class RestRequest {


   public static String fbShareUrl="http://www.drive-app.example/driveInGermany/";
    public static String AddExamScore="AddExamScore";
    public static String UserLogin="UserLogin";
    public static String ForgotPassword="ForgotPassword";
    public static String UserRegister="UserRegister";

}
