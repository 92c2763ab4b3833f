/*
 * Hosts the exam screens: it picks HomeFragment or SignExam from the launching intent's
 * "fragmentName" extra, swaps that or ScoreFragment into the realtabcontent container, and drives
 * a bottom radio bar, a section drawer and two popups (preference and more). The flags fromScore,
 * fromPref and isScoreFragment are set by onClick and setSelectScore, and they decide what the
 * Home tab and the Facebook item do. Facebook sharing runs from the bitmap passed to setBitmap,
 * through bitmapToFile and uploadImage, to a link share whose result returns through
 * onActivityResult into callbackManager. A banner ad is built in onCreate, hidden on the score
 * screen and paused and resumed with the activity through RefreshHandler.
 */
package com.lansario.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.adapters.NavDrawerListAdapter;
import com.lansario.beans.DriverExamBean;
import com.lansario.beans.SignExamBean;
import com.lansario.home.HomeFragment;
import com.lansario.home.SignExam;
import com.lansario.restApi.RestClient;
import com.lansario.restApi.RestRequest;
import com.lansario.score.ScoreFragment;
import com.lansario.sqlitehelper.SectionMaintainTable;
import com.lansario.utilities.L;
import com.lansario.utilities.Prefs;
import com.lansario.views.SegmentedRadioGroup;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every tab, popup item and drawer header icon; onClick
 * dispatches on the view id.
 */
public class MainClass extends BaseActivity implements View.OnClickListener
{
	public static final int ANIM_DURATION_TOOLBAR = 400;
	RadioButton radioHome, radioScore,radioPreference,radioMore;
	View contentView;
	DrawerLayout drawerLayout;
	ListView lvSection;
	ImageView ivBookmark, ivClose;
	List<SectionMaintainTable> maintainTables;
	private ActionBarDrawerToggle mDrawerToggle;
	private NavDrawerListAdapter navDrawerListAdapter;
	FrameLayout prefPopup,morePopup;
	Animation popupShow, popupHide;
	RadioButton radioSection, radioQuestion;
	TextView tvFacebook,tvRateApp,tvReportMistake,tvAskQuestion,tvLogout;
	SegmentedRadioGroup radioGroup;
	/**
	 * fromScore is true while the score screen is showing, and makes Home finish the activity;
	 * fromPref is true after opening a popup, and makes the next Home tap only clear it.
	 */
	boolean fromScore, fromPref;
	/**
	 * Only used for instanceof checks that tell driver exam from sign exam; setHome attaches a
	 * fresh instance of the same class, not this one.
	 */
	Fragment fragment;
	String fragmentName;
	/**
	 * Set true only by setSelectScore; the Facebook item uploads only while it is true.
	 */
	boolean isScoreFragment;
	Bundle scoreBundle;
	ShareDialog shareDialog;
	CallbackManager callbackManager;
	/**
	 * Makes the toolbar intro animation run once, even if the options menu is created again.
	 */
	private boolean isAnimationFinish;
	private static Market market = new GoogleMarket();
	MMAdView adView;
	/**
	 * Set through setBitmap and read by bitmapToFile when the Facebook item is tapped.
	 */
	private Bitmap bitmap;
	/**
	 * Forwards onResume and onPause to the ad view so ad refresh follows the activity lifecycle.
	 */
	RefreshHandler handler;
	RelativeLayout mRelativeAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		AppRater.app_launched(this);
		
		// Inflated without a parent so it can be added as the drawer list header; position 0 in
		// the list is this view.
		View lvHeader = getLayoutInflater().inflate(R.layout.header_navigation, null, false);
		scoreBundle = new Bundle();
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		String[] listSection = getResources().getStringArray(R.array.section_array);
		radioGroup = (SegmentedRadioGroup) findViewById(R.id.radioGroup);
		contentView = findViewById(R.id.main_parent_view);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		radioHome = (RadioButton) findViewById(R.id.radioHome);
		radioScore = (RadioButton) findViewById(R.id.radioScore);
		radioPreference = (RadioButton) findViewById(R.id.radioPreference);
		radioMore = (RadioButton) findViewById(R.id.radioMore);
		prefPopup = (FrameLayout) findViewById(R.id.prefPopup);
		morePopup = (FrameLayout) findViewById(R.id.morePopup);
		tvFacebook = (TextView) findViewById(R.id.tvFacebook);
		tvRateApp = (TextView) findViewById(R.id.tvRateApp);
		tvReportMistake = (TextView) findViewById(R.id.tvReportMistake);
		tvAskQuestion = (TextView) findViewById(R.id.tvAskQuestion);
		tvLogout = (TextView) findViewById(R.id.tvLogout);
		lvSection = (ListView) findViewById(R.id.lvSection);
		// A fixed 320x50 banner is added to relativeAdView and requested at once.
		adView = new MMAdView(this);
		MMRequest request = new MMRequest();
        adView.setMMRequest(request);
        adView.setApid(getResources().getString(R.string.ad_id));
        adView.setId(MMSDK.getDefaultAdId());
        adView.setWidth(320);
        adView.setHeight(50);
        
        mRelativeAd = (RelativeLayout)findViewById(R.id.relativeAdView);
        mRelativeAd.addView(adView);
        adView.getAd();
        
        handler = new RefreshHandler(adView);
        
		ivBookmark = (ImageView) lvHeader.findViewById(R.id.ivBookmark);
		ivClose = (ImageView) lvHeader.findViewById(R.id.ivClose);
		radioQuestion = (RadioButton) findViewById(R.id.radioQuestion);
		radioSection = (RadioButton) findViewById(R.id.radioSection);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
		radioSection.setTypeface(tf);
		radioQuestion.setTypeface(tf);
		radioQuestion.setOnClickListener(this);
		radioSection.setOnClickListener(this);
		tvFacebook.setOnClickListener(this);
		tvRateApp.setOnClickListener(this);
		tvReportMistake.setOnClickListener(this);
		tvAskQuestion.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		navDrawerListAdapter = new NavDrawerListAdapter(this, listSection);
		lvSection.addHeaderView(lvHeader);
		ivBookmark.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		radioHome.setOnClickListener(this);
		radioPreference.setOnClickListener(this);
		// The Score tab stays disabled until enableScore(true) is called.
		enableScore(false);
		radioMore.setOnClickListener(this);
		radioHome.setChecked(true);
		Intent intent = getIntent();
		// Requires the launching intent to carry a "fragmentName" extra; a missing extra makes
		// getStringExtra return null and this call throw. A value other than home or signExam
		// leaves fragment null, so setHome attaches nothing.
		if (intent.getStringExtra("fragmentName").equalsIgnoreCase("home"))
		{
			radioHome.setChecked(true);
			fragment = new HomeFragment();
			fragmentName = "HomeFragment";
			setToolBar("DRIVER EXAM");
			// Hides the ivDrivingRoad icon for the driver exam; the sign exam branch hides
			// ivDrivingSeat instead.
			lvHeader.findViewById(R.id.ivDrivingRoad).setVisibility(View.GONE);
		}
		else if (intent.getStringExtra("fragmentName").equalsIgnoreCase("signExam"))
		{
			radioHome.setChecked(true);
			fragment = new SignExam();
			fragmentName = "SignExam";
			setToolBar("SIGN EXAM");
			lvHeader.findViewById(R.id.ivDrivingSeat).setVisibility(View.GONE);
		}
		// Must run after fragment and fragmentName are set, because it picks the class and tag
		// from them.
		setHome();
		// Every override only calls super; the toggle is needed for the toolbar drawer icon and
		// its sync in onPostCreate and onConfigurationChanged.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
		{
			@Override
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);
			}
			
			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{
				super.onDrawerSlide(drawerView, slideOffset);
			}
			
			@Override
			public void onDrawerStateChanged(int newState)
			{
				super.onDrawerStateChanged(newState);
			}
		};
		drawerLayout.setDrawerListener(mDrawerToggle);
		lvSection.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Closes the drawer for any tap, including the header row.
				drawerLayout.closeDrawers();
				// position 0 is the header view
				if (position >= 1)
				{
					// only the first section is available here, the others show the buy dialog
					if (position > 1){
						showDialog();
					}else{
						// Example: tapping the first section (position 1) sets sectionCounter to 1
						// and highlights adapter index 0, because the header shifts list positions
						// by one.
						showAd(true);
						isScoreFragment = false;
						AppClass.sectionCounter = position;
						fromScore = false;
						navDrawerListAdapter.setSelectedIndex(position - 1);
						// The 500 ms delay lets the drawer close before the exam fragment is
						// replaced from scratch.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								radioHome.setChecked(true);
								setHome();
							}
						}, 500);
					}
					
				}
			}
		});
		lvSection.setAdapter(navDrawerListAdapter);
		// Receives results only because onActivityResult forwards them to callbackManager.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
		{
			
			@Override
			public void onSuccess(Sharer.Result result)
			{
				L.showToast(MainClass.this, "successfully post your score on facebook.");
				L.m("onSuccess");
			}
			
			@Override
			public void onCancel()
			{
				L.m("onCancel");
			}
			
			@Override
			public void onError(FacebookException e)
			{
				L.showToast(MainClass.this, "Something went wrong. please try again.");
				e.printStackTrace();
				L.m("onError " + e.getLocalizedMessage());
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The null check guards calls made before onCreate has built the handler.
		if(handler != null)handler.onResume();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(handler != null)handler.onPause();
	}
	
	
	
    /**
     * Shown for every drawer section after the first; OK only dismisses, and Buy App dismisses and
     * opens a store listing.
     */
    private void showDialog()
    {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_view);
		dialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tvBuyApp).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lansario")));
			}
		});
		
		dialog.show();
	}
	
	/**
	 * GONE, not INVISIBLE, so the banner also gives up its layout space on the score screen.
	 */
	private void showAd(boolean on)
	{
		if(on){
			adView.setVisibility(View.VISIBLE);
		}else{
			adView.setVisibility(View.GONE);
		}
	}
	
	private void shareFbImage()
	{
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
			SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
			shareDialog.show(content);
		}
	}
	
	/**
	 * Called after a successful upload; the uploaded image is the preview and the content link is
	 * fixed.
	 */
	private void shareFbUrl(String imageUrl)
	{
		ShareLinkContent content = new ShareLinkContent.Builder().setImageUrl(Uri.parse(imageUrl))
				.setContentUrl(Uri.parse("https://www.facebook.com/ExampleApp")).build();
		shareDialog.show(content);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without this line the share dialog's onSuccess, onCancel and onError callbacks are never
		// delivered.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The toolbar starts 56 dp above its place and slides down over 400 ms after 500 ms; the title
	 * follows 100 ms later.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void startIntroAnimation()
	{
		int actionbarSize = L.dpToPx(56);
		toolbar.setTranslationY(-actionbarSize);
		titleText.setTranslationY(-actionbarSize);
		toolbar.animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(500);
		titleText.animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(600);
	}
	
	public void setTitle(String title)
	{
		setToolBarTitle(title);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Runs the intro animation only on API 15 or newer, and only on the first menu creation.
		if (android.os.Build.VERSION.SDK_INT >= 15)
		{
			if (!isAnimationFinish)
			{
				isAnimationFinish = true;
				startIntroAnimation();
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Lets the drawer toggle handle the toolbar's home button before anything else does.
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer icon with the drawer's state once the layout has been restored.
		mDrawerToggle.syncState();
	}
	
	public void enableScore(boolean isEnable)
	{
		radioScore.setEnabled(isEnable);
	}
	
	public void openDrawer()
	{
		drawerLayout.openDrawer(Gravity.START);
	}
	
	/**
	 * Sends the current exam's answers to ScoreFragment under "temp": driver exams when the
	 * current fragment is HomeFragment, sign exams otherwise, with "fromHome" telling which. The
	 * score screen replaces the exam without a back stack entry and hides the ad.
	 */
	public void setSelectScore(ArrayList<DriverExamBean> driverExams, ArrayList<SignExamBean> signExamBean)
	{
		radioScore.setChecked(true);
		hidePopup();
		fromScore = true;
		Bundle bundle = new Bundle();
		if (fragment instanceof HomeFragment)
		{
			bundle.putBoolean("fromHome", true);
			bundle.putSerializable("temp", driverExams);
		}
		else
		{
			bundle.putBoolean("fromHome", false);
			bundle.putSerializable("temp", signExamBean);
		}
		isScoreFragment = true;
		showAd(false);
		switchFragment(new ScoreFragment(), "ScoreFragment", false, bundle);
	}
	
	/**
	 * Moves the bar's check from Score back to Home without switching fragments.
	 */
	public void setHomeCheck()
	{
		radioScore.setChecked(false);
		radioHome.setChecked(true);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("check", true);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState is only called when there is saved state, so after any recreation
		// the bar is reset to Home.
		if (savedInstanceState != null)
		{
			setHomeCheck();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back never pops fragments: an open drawer is closed, otherwise sectionCounter is reset
		// to 1 and the quit dialog is shown.
		if (drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawers();
		else
		{
			AppClass.sectionCounter = 1;
			open();
		}
	}
	
	/**
	 * The tag is what notifyAdapter later looks up with findFragmentByTag, so it must match the
	 * class name used there.
	 */
	public void switchFragment(Fragment fragment, String tag, boolean backStack)
	{
		if (backStack)
			getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, tag).addToBackStack(null).commit();
		else
			getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, tag).commit();
	}
	
	/**
	 * Arguments must be set before the transaction commits, so the fragment can read them when it
	 * is created.
	 */
	public void switchFragment(Fragment fragment, String tag, boolean backStack, Bundle bundle)
	{
		fragment.setArguments(bundle);
		if (backStack)
			getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, tag).addToBackStack(null).commit();
		else
			getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, tag).commit();
	}

    /**
     * Attaches a new instance of the current exam class under fragmentName, which is
     * "HomeFragment" or "SignExam", the same tags notifyAdapter searches for.
     */
    private void setHome() {
        if (fragment instanceof HomeFragment) {
            switchFragment(new HomeFragment(), fragmentName, false);
        } else if (fragment instanceof SignExam) {
            switchFragment(new SignExam(), fragmentName, false);
        }
    }
	
	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
			case R.id.radioHome:
				isScoreFragment = false;
				hidePopup();
				// Home from the score screen finishes the activity; after a popup it only clears
				// fromPref, since hidePopup has already closed the popup; otherwise it asks
				// whether to quit.
				if (fromScore)
				{
					finish();
				}
				else if (fromPref)
					fromPref = false;
				else
				{
					open();
				}
				break;
			case R.id.radioPreference:
				fromPref = true;
				fromScore = false;
				// Both animations are loaded again on each open because animate and animateMore
				// read them from these fields.
				popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
				popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
				animate();
				break;
			case R.id.radioScore:
				hidePopup();
				fromScore = true;
				fromPref = false;
				// Unlike setSelectScore, this opens ScoreFragment with no arguments and leaves the
				// ad and isScoreFragment unchanged.
				switchFragment(new ScoreFragment(), "ScoreFragment", false);
				break;
			case R.id.radioMore:
				fromPref = true;
				fromScore = false;
				popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
				popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
				animateMore();
				break;
			
			case R.id.tvFacebook:
				fromPref = false;
				// Logs out of Facebook before each share attempt; the share dialog itself does not
				// need a login.
				LoginManager.getInstance().logOut();
				popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
				popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
				animateMore();
				if (isScoreFragment)
				{
					// The 300 ms delay lets the more popup start hiding before the upload shows
					// its progress bar.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// The file comes from the bitmap given to setBitmap. If it could not
							// be written, the file is null and uploadImage shows an error toast
							// and sends nothing.
							if (L.isNetworkAvailable(MainClass.this))
								uploadImage(bitmapToFile());
							else
								L.showToast(MainClass.this, "Please connect to the internet.");
						}
					}, 300);
				}
				else
				{
					L.showToast(this, "Please complete exam first.");
				}
				
				break;
			case R.id.tvReportMistake:
				fromPref = false;
				popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
				popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
				animateMore();
				// The 500 ms delay lets the popup hide, so the screenshot shows the screen without
				// it.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						String file = takeScreenShots();
						L.sendEmailAttach(MainClass.this, "Report a Mistake", file);
					}
				}, 500);
				
				break;
			case R.id.tvAskQuestion:
				fromPref = false;
				popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
				popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
				animateMore();
				L.sendEmail(this, "Ask a Question");
				break;
			case R.id.tvRateApp:
				fromPref = false;
				popupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
				popupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
				animateMore();
				startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(this)));
				break;
			case R.id.tvLogout:
				// Login starts in a new, cleared task, and finish also ends this activity, so back
				// cannot return here.
				Intent intent = new Intent(this, Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				L.activityAnimation(this, false);
				finish();
				break;
			
			case R.id.ivBookmark:
				// Opens Bookmark with "fromBookmark" true and "home" telling whether the driver
				// exam is current; ivClose sends the same extras with "fromBookmark" false.
				Intent bookmarkIntent = new Intent(this, Bookmark.class);
				bookmarkIntent.putExtra("fromBookmark", true);
				if (fragment instanceof HomeFragment)
				{
					bookmarkIntent.putExtra("home", true);
				}
				else
				{
					bookmarkIntent.putExtra("home", false);
				}
				startActivity(bookmarkIntent);
				break;
			
			case R.id.ivClose:
				Intent closeIntent = new Intent(this, Bookmark.class);
				closeIntent.putExtra("fromBookmark", false);
				if (fragment instanceof HomeFragment)
				{
					closeIntent.putExtra("home", true);
				}
				else
				{
					closeIntent.putExtra("home", false);
				}
				startActivity(closeIntent);
				break;
			// Saves the "EOS" preference, closes the preference popup through animate, then asks
			// the current exam fragment to redraw its list; radioQuestion does the same with
			// false.
			case R.id.radioSection:
				animate();
				Prefs.with(this).save("EOS", true);
				notifyAdapter();
				break;
			
			case R.id.radioQuestion:
				animate();
				Prefs.with(this).save("EOS", false);
				notifyAdapter();
				break;
			
		}
	}

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
	
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	
	/**
	 * Copies the root view's drawing cache into a new bitmap before the cache is disabled, then
	 * writes it as a quality 90 JPEG to Screenshot.jpg in the app's external files dir, replacing
	 * any earlier one. The path is returned even if writing failed.
	 */
	private String takeScreenShots()
	{
		View view = getWindow().getDecorView().getRootView();
		view.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		File screenshotFile = new File(getExternalFilesDir(null), "Screenshot.jpg");
		
		try
		{
			OutputStream fout = new FileOutputStream(screenshotFile);
			b.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return screenshotFile.getAbsolutePath();
	}
	
	/**
	 * Writes the shared bitmap to abc.png in the cache dir; PNG is lossless, so the quality 0
	 * argument has no effect. Any exception, including a null bitmap, makes it return null.
	 */
	private File bitmapToFile()
	{
		File f = null;
		try
		{
			f = new File(getCacheDir(), "abc.png");
			f.createNewFile();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(bitmapdata);
			fos.flush();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			f = null;
		}
		return f;
	}
	
	/**
	 * "No" is the positive button and "Yes" the negative one. Their listeners are set in onShow
	 * because the buttons exist only after the dialog is shown, and they replace the default click
	 * handling. No puts the check back on Score when the score screen was showing, since tapping
	 * Home had moved it; Yes finishes the activity.
	 */
	public void open()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Do you want to quit exam?");
		alertDialogBuilder.setCancelable(false).setPositiveButton("No", null).setNegativeButton("Yes", null);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			
			@Override
			public void onShow(DialogInterface dialog)
			{
				Button buttonNo = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				buttonNo.setBackgroundResource(R.drawable.change_button_color);
				buttonNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						alertDialog.dismiss();
						if (fromScore)
						{
							radioGroup.clearCheck();
							radioScore.setChecked(true);
						}
					}
				});
				Button buttonYes = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				buttonYes.setBackgroundResource(R.drawable.change_button_color);
				buttonYes.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						alertDialog.dismiss();
						finish();
					}
				});
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Looks the fragment up by the tag given in setHome; the null check covers the case where no
	 * fragment with that tag is attached, such as while the score screen is showing.
	 */
	private void notifyAdapter()
	{
		if (fragment instanceof HomeFragment)
		{
			HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
			if (homeFragment != null)
			{
				homeFragment.notifyAdapter();
			}
		}
		else
		{
			SignExam signExam = (SignExam) getSupportFragmentManager().findFragmentByTag("SignExam");
			if (signExam != null)
			{
				signExam.notifyAdapter();
			}
		}
		
	}
	
	/**
	 * Each popup is toggled only when it is showing, so calling this with both hidden does
	 * nothing.
	 */
	private void hidePopup()
	{
		if (prefPopup.isShown())
			animate();
		if (morePopup.isShown())
			animateMore();
	}
	
	
	/**
	 * Posts the image with action "UploadImage" as "fileToUpload". A null file shows a toast and
	 * sends nothing. On success the temp file is deleted and the JSON "imageUrl" is appended to
	 * RestRequest.fbShareUrl, so an imageUrl of "a.png" shares fbShareUrl followed by "a.png". On
	 * failure the progress bar is hidden and a retry alert is shown.
	 */
	private void uploadImage(final File f)
	{
		RequestParams rp = new RequestParams();
		try
		{
			rp.add("action", "UploadImage");
			if (f != null)
			{
				rp.put("fileToUpload", f);
			}
			else
			{
				L.showToast(this, "Something went wrong. Please try again.");
				return;
			}
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
		}
		
		RestClient.postRequest("", rp, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				showProgressbar(true);
			}
			
			@Override
			public void onSuccess(int status_code, Header[] arg1, byte[] response_body)
			{
				String response = new String(response_body);
				L.m("here response " + response);
				try
				{
					f.delete();
					showProgressbar(false);
					if (L.isResponseSuccess(response, MainClass.this))
					{
						JSONObject j = new JSONObject(response);
						String url = RestRequest.fbShareUrl + j.getString("imageUrl");
						shareFbUrl(url);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int status_code, Header[] headerArray, byte[] error_response, Throwable error)
			{
				showProgressbar(false);
				L.showOkAlert(MainClass.this, "", "Connection Error, Please retry.", false);
			}
		});
	}
	
	/**
	 * Toggles the preference popup; opening it first hides the more popup, so at most one shows.
	 * It relies on popupShow and popupHide having been loaded by an earlier onClick case.
	 */
	private void animate()
	{
		if (prefPopup.isShown())
		{
			prefPopup.setAnimation(popupHide);
			prefPopup.setVisibility(View.GONE);
		}
		else
		{
			if (morePopup.isShown())
			{
				morePopup.setAnimation(popupHide);
				morePopup.setVisibility(View.GONE);
			}
			prefPopup.setVisibility(View.VISIBLE);
			prefPopup.setAnimation(popupShow);
		}
	}
	
	/**
	 * Mirror of animate for the more popup: hides it if shown, otherwise hides the preference
	 * popup and shows this one.
	 */
	private void animateMore()
	{
		if (morePopup.isShown())
		{
			morePopup.setAnimation(popupHide);
			morePopup.setVisibility(View.GONE);
		}
		else
		{
			if (prefPopup.isShown())
			{
				prefPopup.setAnimation(popupHide);
				prefPopup.setVisibility(View.GONE);
			}
			morePopup.setVisibility(View.VISIBLE);
			morePopup.setAnimation(popupShow);
		}
	}
	
}
