package com.lansario.main;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

/**
 * The application. It opens the local tables and Facebook's SDK, and keeps the logged-in user and
 * the running section's score in static fields that the screens share.
 */
public class AppClass extends Application {

    public static int sectionCounter = 1;
    public static int correct, incorrect, totalSize;
    public static ArrayList<String> incorrectBeans = new ArrayList<>();

    private static String userId;
    private static String userName;

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static void setUserId(String userId) {
        AppClass.userId = userId;
    }

    public static String getUserId_2() {
        return userId;
    }

    public static void setUserName(String userName) {
        AppClass.userName = userName;
    }

    public static String getUserName() {
        return userName;
    }
}
