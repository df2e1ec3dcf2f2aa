/*
 * Shows the theme's home screen: a pager of four guide images plus a final about page, a ripple
 * button that applies the theme through the launcher package, and buttons for download, rating and
 * more themes. onActivityCreated finds the views, logs a one-time install-source event and builds
 * the pager. onResume and onPause start and stop the ripple animation and the ad and analytics
 * sessions. onClick either starts the launcher, opens a market page or the launcher's theme
 * screen, or shows DownloadDialog. ImagePagerAdapter reads the images, icon and subtitle fields,
 * so they must be filled before the adapter is set.
 */
package com.midenix.theme.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midenix.theme.R;
import com.midenix.theme.util.DeviceInfo;
import com.midenix.theme.util.LauncherHelper;
import com.midenix.theme.view.CirclePageIndicator;
import com.midenix.theme.view.JazzyViewPager;
import com.midenix.theme.view.LightProgressDialog;
import com.midenix.theme.view.OutlineContainer;
import com.midenix.theme.view.RippleView;
import com.startapp.android.publish.StartAppAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {
	private JazzyViewPager pager;
	private CirclePageIndicator pageIndicator = null;
	private AlertDialog progressDialog = null;
	private RippleView rippleView = null;
	
	String title = null;
	private String subtitle = null;
	private Drawable icon = null;
	private ArrayList<Drawable> images = null;
	
	private StartAppAd ad = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		StartAppAd.showSlider(getActivity());
		
		pageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.main80);
		pager = (JazzyViewPager) getActivity().findViewById(R.id.main73);
		rippleView = (RippleView)getActivity().findViewById(R.id.waveRipple);
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The ripple is half the screen width wide and a quarter of it tall; for example, a width
		// of 1080 px gives a 540 x 270 ripple.
		int rippleWidth = dm.widthPixels / 2;
		int rippleHeight = rippleWidth / 2;
		rippleView.setDimension(rippleWidth, rippleHeight);
		rippleView.startWave();
		rippleView.setOnClickListener(this);
		// Each of these four ids must exist in the activity's layout, since the result of
		// findViewById is used without a null check; every click goes to onClick below.
		for (int id : new int[] { R.id.main76, R.id.main77, R.id.main79, R.id.showInterstitial }) {
			getActivity().findViewById(id).setOnClickListener(this);
		}
		
		progressDialog = LightProgressDialog.create(getActivity(), R.string.loading);
		
		MobclickAgent.onEvent(getActivity(), "launch_count");
		// The stored flag makes the install-source event fire only once per install. The first
		// launch records whether the launcher package was already installed, then sets the flag so
		// later launches skip this block.
		if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("counted_natural_increased", false)) {
			boolean increaseNaturally = !DeviceInfo.isAppInstalled(getActivity(), "home.solo.launcher.free");
			if (increaseNaturally) {
				MobclickAgent.onEvent(getActivity(), "natural_increased");
			} else {
				MobclickAgent.onEvent(getActivity(), "not_natural_increased");
			}
			PreferenceManager
					.getDefaultSharedPreferences(getActivity())
					.edit()
					.putBoolean("counted_natural_increased", true)
					.commit();
		}
		
		images = new ArrayList<Drawable>();
		// Clears any pages left in the pager before the new adapter adds its own.
		pager.removeAllViews();
		Resources res = getResources();
		icon = res.getDrawable(R.drawable.ic_launcher);
		title = res.getString(R.string.app_name);
		subtitle = res.getString(R.string.main_solo_contrib);
		images.add(res.getDrawable(R.drawable.guide_1));
		images.add(res.getDrawable(R.drawable.guide_2));
		images.add(res.getDrawable(R.drawable.guide_3));
		images.add(res.getDrawable(R.drawable.guide_4));

		// The adapter is attached only after images, icon and subtitle are set, because
		// instantiateItem reads them.
		pager.setAdapter(new ImagePagerAdapter());
		pageIndicator.setViewPager(pager, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The ad object is created on the first resume and reused after that; onPause calls it
		// without a null check, so it depends on onResume having run first.
		if (ad == null) {
			ad = new StartAppAd(getActivity());
		}
		ad.onResume();
		
		MobclickAgent.onResume(getActivity());
		if (rippleView != null)
		{
			rippleView.startWave();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		ad.onPause();
		
		MobclickAgent.onPause(getActivity());
		// Dismisses the loading dialog that the apply path shows, so it is not left open once the
		// screen is paused.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (rippleView != null)
		{
			rippleView.stopWave();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != pageIndicator) {
			pageIndicator.destroy();
		}
		
	}
	
	@Override
	public final int getTitleResId() {
		return R.string.app_name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.main76:
			case R.id.main77:
				// download dialog
				MobclickAgent.onEvent(getActivity(), "show_download_dialog");
				showDownloadDialog();
				break;
			case R.id.main79:
				// rate button
				MobclickAgent.onEvent(getActivity(), "showInterstitial_not_loaded");
				
				DeviceInfo.openMarketPage(getActivity(), getActivity().getPackageName(), false);
				MobclickAgent.onEvent(getActivity(), "click_rate_button");
				break;
			case R.id.waveRipple:
				// apply button
				Intent intent = new Intent();  
		        PackageManager packageManager = getActivity().getPackageManager();  
		        intent.setClassName("home.solo.launcher.free",  
		                "home.solo.launcher.free.Launcher");  
		        // Asks the package manager whether the launcher's main activity resolves. An empty
		        // list means the launcher is not installed, so the download dialog is shown
		        // instead.
		        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		        if (0 < list.size()) {
		        	MobclickAgent.onEvent(getActivity(), "click_apply_button");
		        	progressDialog.show();
					LauncherHelper.applyTheme(getActivity());
					// If the launcher must first be set as the default, starting it is left to the
					// delayed task below; otherwise it starts at once.
					final boolean needSetToDefault = LauncherHelper.needSetDefaultLauncher(getActivity());
					if (!needSetToDefault) {
						LauncherHelper.startLauncher(getActivity());
					}
					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
						}
					}, 500);
					// After one second the launcher is started if that was deferred, and the
					// activity is finished. getActivity() is read only when the task runs, so this
					// relies on the fragment still being attached at that point.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (needSetToDefault) {
								LauncherHelper.startLauncher(getActivity());
							}
							getActivity().finish();
						}
					}, 1000);
		        } else {
		        	// show download dialog
		        	MobclickAgent.onEvent(getActivity(), "show_download_dialog");
					showDownloadDialog();
		        }
				break;
			case R.id.showInterstitial:
				// more themes button
				MobclickAgent.onEvent(getActivity(), "showInterstitial_not_loaded");
				boolean installed = DeviceInfo.isAppInstalled(getActivity(), "home.solo.launcher.free");
				// The launcher's own theme screen is opened only when the launcher is installed
				// with a version code of 64 or higher; in every other case a market search opens.
				if(installed && DeviceInfo.getVersionCode(getActivity(), "home.solo.launcher.free") >= 64){
					// enter theme store
					MobclickAgent.onEvent(getActivity(), "more_solo_play");
					try{
						Intent i = new Intent();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClassName("home.solo.launcher.free", "home.solo.launcher.free.theme.ThemeActivity");
						startActivity(i);
					}catch(Exception e){
						e.printStackTrace();
					}
				} else {
					// enter google play
					MobclickAgent.onEvent(getActivity(), "more_play_store");
					try {
						Uri uri = Uri.parse("market://search?q=pub:Example Studio");
						Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
						startActivity(i);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getActivity(), R.string.error_market_not_available, Toast.LENGTH_SHORT).show();
						ex.printStackTrace();
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so the user can leave it only through the button that
	 * DownloadDialog.onClick handles.
	 */
	private void showDownloadDialog() {
		DownloadDialog dialog = new DownloadDialog(getActivity());
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/** 对话框, 提示用户下载. */
	final class DownloadDialog extends AlertDialog implements
			View.OnClickListener {
		/**
		 * This context is used to inflate the layout and to record and log the download click.
		 */
		private Context context;

		public DownloadDialog(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			LinearLayout layout = (LinearLayout) layoutInflater.inflate(
					R.layout.launcherlock_not_installed, null);
			setContentView(layout);
			// Only the left button gets a listener; onClick reacts to nothing else.
			Button okButton = (Button) layout.findViewById(R.id.buttonLeft);
			okButton.setOnClickListener(this);
		}

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonLeft:
				// Saves that the download was clicked, logs it, opens the launcher's market page,
				// tracks the download and then closes the dialog.
				LauncherHelper.saveDownloadClicked(context);
				MobclickAgent.onEvent(context, "click_download_ok_button");
				DeviceInfo.openMarketPage(getActivity(), "home.solo.launcher.free", true);
				LauncherHelper.trackDownload(getActivity());
				dismiss();
				break;
			}
		}
	}

	/**
	 * Positions 0 to images.size()-1 show the guide images, and one extra last position shows the
	 * about layout.
	 */
	final class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One more than the number of images; for example, four images give five pages, with
			// index 4 as the about page.
			return images.size() + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// A page can be wrapped in an OutlineContainer, so its first child is compared with
			// the object that instantiateItem returned.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			if (position == images.size()) {
				LayoutInflater inflater = LayoutInflater
						.from(getActivity());
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.main_about, null);
				// The icon and subtitle views are filled and made visible only when their values
				// are non-null; otherwise they keep the visibility set in the layout.
				if (icon != null) {
					ImageView iconView = (ImageView) layout
							.findViewById(R.id.iconImage);
					iconView.setImageDrawable(icon);
					iconView.setVisibility(View.VISIBLE);
				}
				if (subtitle != null) {
					TextView titleView = (TextView) layout
							.findViewById(R.id.title);
					titleView.setText(subtitle);
					titleView.setVisibility(View.VISIBLE);
				}
				v = layout;
			} else {
				LinearLayout layout = new LinearLayout(getActivity());
				ImageView image = new ImageView(getActivity());
				image.setImageDrawable(images.get(position));
				int border = 5;
				image.setPadding(border, border, border, border);
				layout.setGravity(Gravity.CENTER);
				layout.addView(image);
				v = layout;
			}
			container.addView(v, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Registers the view for its position so that destroyItem can find it again through
			// findViewFromObject.
			pager.setObjectForPosition(v, position);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view registered for this position, looked up by index rather than taken
			// from the object argument.
			container.removeView(pager.findViewFromObject(position));
		}

	}
}
