/*
 * Hosts the paged level selection by wiring a ViewPager to LevelsPagesAdapter and a circle page
 * indicator. It also styles the title by the stored language and routes the settings button and
 * the back key to other fragments. Settings navigation is posted through pauseHandler, which
 * onPause and onResume pause and resume, while the back key switches to HomeFragment directly.
 */
package net.ZenriLix.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import net.ZenriLix.Adapters.LevelsPagesAdapter;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

public class LevelsPagesFragment extends Fragment implements IFragmentKeyDown
{
	private ViewPager levelsViewPager;
	private CirclePageIndicator viewPagerIndicator;
	private PauseHandler pauseHandler;
	
	public static Fragment newInstance()
	{
		return new LevelsPagesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Created here so it exists before initControls attaches the settings listener that posts
		// through it.
		pauseHandler = new PauseHandler(Looper.getMainLooper()); 
		return inflater.inflate(R.layout.fragment_levels_pages, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// initControls must run first, because bindPages uses the levelsViewPager and
		// viewPagerIndicator it looks up.
		initControls();
		bindPages();
	}

	private void initControls()
	{
		levelsViewPager = (ViewPager) getView().findViewById(R.id.levelsViewPager);
		viewPagerIndicator=(CirclePageIndicator) getView().findViewById(R.id.viewPagerIndicator);
		ImageButton settingsBtn=(ImageButton) getView().findViewById(R.id.setting_btn);
		settingsBtn.setOnClickListener(onSettingBtnClickListener);
		
		Typeface kgsTypeFace = Typeface.createFromAsset(MainActivity.getInstance. getAssets(), "fonts/kgs.ttf");
		Typeface jozoor = Typeface.createFromAsset(MainActivity.getInstance. getAssets(), "fonts/jozoor.ttf");
		TextView titleTxt=(TextView) (getView().findViewById(R.id.levels_page_title));
		AppPreferences appPreferences=new AppPreferences(MainActivity.getInstance);
		// Arabic gets the jozoor font and every other language gets kgs; tablets also get a larger
		// title.
		if (appPreferences.getLanguage().equals("Arabic")) {
			
			titleTxt.setTypeface(jozoor);
			
		}else {
			
			titleTxt.setTypeface(kgsTypeFace);
			
		}
		if(MainActivity.isTablet){
			// setTextSize with a single float is measured in scaled pixels (sp).
			titleTxt.setTextSize(45.0f);
		}
		titleTxt.setText(getResources().getString(R.string.title_levels));	
		

	}
	
	View.OnClickListener onSettingBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			PlaySounds.PlayClickSound(MainActivity.getInstance);
			pauseHandler.postOnResume(new Runnable() 
			{	
				@Override
				public void run() 
				{
					FragmentHandler.NavigateFragment(getFragmentManager(), SettingFragment.newInstance("Levels"), "Settings", false);
				}
			});
			
		}
	};
	
	private void bindPages()
	{
		LevelsPagesAdapter levelsPagesAdapter = new LevelsPagesAdapter(MainActivity.getInstance, getFragmentManager(), 12);
		levelsViewPager.setAdapter(levelsPagesAdapter);
		// Bound after setAdapter so the indicator follows the pages of this pager.
		viewPagerIndicator.setViewPager(levelsViewPager);
	}

	@Override
	public void onResume()
	{
		super.onResume();	
		pauseHandler.resume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		pauseHandler.pause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the click sound and goes to HomeFragment; the method returns false for every
		// key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //Back key pressed
			PlaySounds.PlayClickSound(MainActivity.getInstance);
			FragmentHandler.NavigateFragment(getFragmentManager(), HomeFragment.newInstance(), "Home", false);
		}
		return false;
	}


}
