/*
 * Common activity base that restores the logged-in user's id and name into AppClass after
 * recreation, sets up a toolbar whose title is shown in a separate text view, and reports
 * connectivity changes as toasts. A NetworkStateReceiver and an EventBus subscription are both
 * created in onResume and released in onPause, so NetworkStateChanged events reach
 * onEventMainThread only while the activity is in the foreground. Subclasses call setContentView
 * themselves and then setToolBar if their layout has a toolbar.
 */
package com.lansario.main;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansario.R;
import com.lansario.restApi.NetworkStateChanged;
import com.lansario.restApi.NetworkStateReceiver;
import com.lansario.utilities.L;

import de.greenrobot.event.EventBus;

public class BaseActivity extends ActionBarActivity {

    protected TextView titleText;
    protected Toolbar toolbar;

    protected final IntentFilter mIntentFilter = new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * Set by a lost-connection event and cleared by the next connected event.
     */
    private boolean check;

    NetworkStateReceiver receiver = new NetworkStateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first launch, so the values written by
        // onSaveInstanceState are restored only when the activity is recreated.
        if (savedInstanceState != null) {
            L.m("here onSave");
            AppClass.setUserId(savedInstanceState.getString("userId"));
            AppClass.setUserName(savedInstanceState.getString("userName"));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(receiver, mIntentFilter);
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.m("here onSaving...");
        // The keys "userId" and "userName" must match the ones read back in onCreate.
        outState.putString("userId", AppClass.getUserId_2());
        outState.putString("userName", AppClass.getUserName());
    }

    /**
     * Call this only after setContentView, with a layout that has toolbar and titleText ids. The
     * built-in action bar title is turned off, so only titleText shows the title.
     */
    protected void setToolBar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView)findViewById(R.id.titleText);
        titleText.setText(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
     }
   protected void setToolBarTitle(String title)
     {
         // titleText stays null until setToolBar has run, so calling this earlier changes nothing.
         if(titleText!=null) {
             titleText.setText(title);
         }
     }

    protected void showNetworkToast() {
        L.showToast(this, "Please check your internet connection.");
    }

    protected void showProgressbar(boolean show) {
        if (show) {
            L.showProgresssBar(this);
        } else {
            L.hideProgressBar();
        }
    }

    /**
     * With EventBus, the onEventMainThread name makes the handler run on the main thread, which
     * the Toast calls need.
     */
    public void onEventMainThread(NetworkStateChanged event) {
        L.m("here onEventMainThread changed");
        // check records that the connection was lost. The "Internet connection!" toast needs an
        // earlier loss, and clears check, so it shows once after each loss.
        if (!event.isInternetConnected()) {
            check = true;
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_SHORT)
                    .show();

        } else if (check) {
            check = false;
            Toast.makeText(this, "Internet connection!", Toast.LENGTH_SHORT)
                    .show();

        }
    }
}
