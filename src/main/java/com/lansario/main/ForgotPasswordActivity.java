/*
 * Screen that asks for an email address and posts a forgot-password request. The send button
 * checks the field for emptiness and then for format, and only then calls onForgot, which posts
 * action and userEmail through RestClient. The progress bar shows when the request starts and is
 * hidden in both outcomes. A success response shows a toast and closes the screen with the
 * backward transition, the same way the back label does.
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

public class ForgotPasswordActivity extends BaseActivity {
	EditText mEtEmail;
	TextView mSend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		mEtEmail = (EditText)findViewById(R.id.etForgotPassword);
		mSend = (TextView)findViewById(R.id.tvSendPassword);
		((TextView) findViewById(R.id.tvTitle)).setText("Forgot Password".toUpperCase());
		((TextView) findViewById(R.id.tvBack)).setText("<");
		findViewById(R.id.tvBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				L.activityAnimation(ForgotPasswordActivity.this, false);
			}
		});
		mSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Emptiness is checked first, so the format check only ever sees non-empty text.
				if(TextUtils.isEmpty(L.getText(mEtEmail))){
					L.showToast(ForgotPasswordActivity.this, "Please enter email address.");
				}else if(!L.isValidEmail(L.getText(mEtEmail))){
					L.showToast(ForgotPasswordActivity.this, "Please enter valid email address.");	
				}else{
					onForgot();
				}
			}

		});
	}
	private void onForgot(){
		RequestParams params = new RequestParams();
		params.add("action", RestRequest.ForgotPassword);
		params.add("userEmail", L.getText(mEtEmail));
		RestClient.postRequest("", params, new AsyncHttpResponseHandler() {
			
			public void onStart() {
				super.onStart();
				showProgressbar(true);
			}
			
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String response=new String(responseBody);
				L.m("here response "+response);
				try {
					// The bar is hidden before parsing, inside the try, so it goes away even if
					// isResponseSuccess throws.
					showProgressbar(false);
					// On a false result the screen stays open for another attempt.
					if(L.isResponseSuccess(response,ForgotPasswordActivity.this)){
						L.showToast(ForgotPasswordActivity.this, "Password successfully sent to your mail address.");
						finish();
						L.activityAnimation(ForgotPasswordActivity.this, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// onSuccess does not run on failure, so the bar must also be hidden here.
				showProgressbar(false);
				L.showOkAlert(ForgotPasswordActivity.this, "", "Connection Error, Please retry.",false);
			}
		});
	}
}
