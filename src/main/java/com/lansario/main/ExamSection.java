/*
 * Menu screen that leads to the driver exam, the sign study guide or the sign exam. Each time it
 * resumes it deletes every row of the bookmark, sign-exam bookmark and incorrect-answer tables
 * through ActiveAndroid, so stored progress is empty whenever the user is back here. The two exam
 * choices set a question type through L and open MainClass with a fragmentName extra, either
 * "home" or "signExam". Sign study opens StudyGuideActivity directly.
 */
package com.lansario.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.lansario.R;
import com.lansario.home.StudyGuideActivity;
import com.lansario.sqlitehelper.BookMarkTable;
import com.lansario.sqlitehelper.IncorrectModel;
import com.lansario.sqlitehelper.SignExamBookmark;
import com.lansario.utilities.L;

public class ExamSection extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examsection_screen);
        iniControl();
    }

    private void iniControl() {
        TextView ivDriverExam = (TextView) findViewById(R.id.tvDriverExam);
        ivDriverExam.setOnClickListener(this);
        TextView ivSignStudy = (TextView) findViewById(R.id.tvSignStudy);
        ivSignStudy.setOnClickListener(this);
        TextView ivSignExam = (TextView) findViewById(R.id.tvSignExam);
        ivSignExam.setOnClickListener(this);
    }

    private void openMainActivity(String extra, View v) {
        // Set before startActivity, so the shared counter already reads 1 when MainClass starts.
        AppClass.sectionCounter = 1;
        Intent main = new Intent(ExamSection.this, MainClass.class);
        main.putExtra("fragmentName", extra);
        startActivity(main);
        L.activityAnimation(ExamSection.this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from MainClass, so rows saved during an
        // exam are gone once the user comes back to this menu.
        new Delete().from(BookMarkTable.class).execute();
        new Delete().from(SignExamBookmark.class).execute();
        new Delete().from(IncorrectModel.class).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are separate if blocks, but the three ids differ, so at most one branch runs per
        // click.
        if (id == R.id.tvDriverExam) {
            L.setQuestionType("DRIVER EXAM");
            openMainActivity("home", v);
        }
        if (id == R.id.tvSignStudy) {
            Intent main = new Intent(ExamSection.this, StudyGuideActivity.class);
            startActivity(main);
            L.activityAnimation(ExamSection.this, true);
        }
        if (id == R.id.tvSignExam) {
            L.setQuestionType("SIGN EXAM");
            openMainActivity("signExam", v);

        }
    }
}
