/*
 * Sign-up screen that reuses login_screen. iniControl shows the email field and hides the login
 * and forgot-password controls, leaving the sign-up button as the only wired click target. A click
 * checks username, password, email presence and email format in that order, then connectivity, and
 * calls registerCall, which posts the four fields. Unlike Login, this screen hides the progress
 * bar in onFinish. A success response closes the screen and stores no user data.
 */
package com.lansario.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.restApi.RestClient;
import com.lansario.restApi.RestRequest;
import com.lansario.utilities.L;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class Register extends BaseActivity implements OnClickListener {

	private EditText etUsername, etPassword, etEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		iniControl();
	}

	private void iniControl() {
		etUsername = (EditText) findViewById(R.id.etLUsername);
		etPassword = (EditText) findViewById(R.id.etLPassword);
		etEmail = (EditText) findViewById(R.id.etLEmail);
		etEmail.setVisibility(View.VISIBLE);
		findViewById(R.id.ivLogin).setVisibility(View.GONE);
		findViewById(R.id.tvForgotPass).setVisibility(View.GONE);
		TextView tvSignUp = (TextView) findViewById(R.id.ivSignup);
		tvSignUp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivSignup) {
			// Each check reports only the first problem it finds. The t_uname, t_pass, t_email and
			// t_email_valid strings match the four checks in order.
			if (TextUtils.isEmpty(L.getText(etUsername))) {
				L.showToast(this, getResources().getString(R.string.t_uname));
			} else if (TextUtils.isEmpty(L.getText(etPassword))) {
				L.showToast(this, getResources().getString(R.string.t_pass));
			} else if (TextUtils.isEmpty(L.getText(etEmail))) {
				L.showToast(this, getResources().getString(R.string.t_email));
			} else if (!L.isValidEmail(L.getText(etEmail))) {
				L.showToast(this, getResources()
						.getString(R.string.t_email_valid));
			} else {
				if (L.isNetworkAvailable(this)) {
					showProgressbar(true);
					registerCall();
				} else {
					showNetworkToast();
				}
			}
		}
	}

	private void registerCall() {
		RequestParams params = new RequestParams();
		params.add("action", RestRequest.UserRegister);
		params.add("userName", L.getText(etUsername));
		params.add("userPassword", L.getText(etPassword));
		params.add("userEmail", L.getText(etEmail));
		RestClient.postRequest("", params, new AsyncHttpResponseHandler() {

			public void onStart() {
				super.onStart();
				showProgressbar(true);
			}

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				L.m("here response " + response);
				try {
					// No progress call is made here. onFinish hides the bar after onSuccess or
					// onFailure has run.
					if (L.isResponseSuccess(response, Register.this)) {
						// Finishing returns to the screen that started Register, with the backward
						// transition.
						finish();
						L.activityAnimation(Register.this, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				L.showOkAlert(Register.this, "",
						"Connection Error, Please retry.", false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				showProgressbar(false);
			}
		});
	}
}
