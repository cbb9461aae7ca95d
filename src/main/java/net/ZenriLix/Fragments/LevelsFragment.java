/*
 * Builds one page of the level-selection grid. newInstance stores the page number in the
 * arguments, and onViewCreated loads the language and fonts before DrawLevels lays out up to
 * twelve levels for that page in rows of four tiles. Each tile is styled as current, completed or
 * locked by comparing its level number with the passed-level count kept in AppPreferences for the
 * selected language. Clicking an unlocked tile plays a sound and posts the switch to GameFragment
 * through pauseHandler, which onPause and onResume pause and resume.
 */
package net.ZenriLix.Fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.List;

import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.LevelsHandler;
import net.ZenriLix.Handlers.MemoryLoad;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

public class LevelsFragment extends Fragment
{
	/**
	 * Page number read from the arguments in bindInfo; DrawLevels turns it into the slice of
	 * levels to show.
	 */
	private int page;
	private Typeface kgsTypeFace;
	boolean isTablet;
	private AppPreferences appPreferences;
	private Typeface jozoor;
	String language;
	/**
	 * Created in onCreateView and driven by onPause/onResume; every tile click posts its
	 * navigation through it.
	 */
	private PauseHandler pauseHandler;
	/**
	 * Keeps the page in the arguments Bundle so bindInfo can read it back, including after the
	 * system recreates the fragment.
	 */
	public static Fragment newInstance(int page)
	{
		Bundle args = new Bundle();		
		args.putInt("page", page);
		Fragment fragment = new LevelsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Created here so it exists before DrawLevels attaches onLevelClick to the tiles.
		pauseHandler=new PauseHandler(Looper.getMainLooper());
		return inflater.inflate(R.layout.fragment_levels, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		isTablet=MainActivity.isTablet;
		appPreferences=new AppPreferences(MainActivity.getInstance);
		language=appPreferences.getLanguage();
		// Order matters: the fonts and page must be set before DrawLevels, which reads jozoor,
		// kgsTypeFace and page.
		InitFonts();
		bindInfo();
		DrawLevels();
	}

	
	private void InitFonts()
	{
		kgsTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/kgs.ttf");
		jozoor = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/jozoor.ttf");
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	private void bindInfo()
	{
		// getArguments is null for an instance not built by newInstance, and this line would then
		// throw.
		page = getArguments().getInt("page");
	}
	
	@SuppressWarnings("deprecation")
	private void DrawLevels()
	{
		
		// Pixel defaults; when the activity instance is present they are replaced by dp values
		// scaled by screen density, e.g. density 2 gives width 142, padding 14 and margin 18
		// pixels.
		int width=71;
		int padding=10;
		int margin=9;
		float d=MainActivity.getInstance.getResources().getDisplayMetrics().density;
		if (MainActivity.getInstance != null) 
		{
			width=(int) (width*d);
			padding=(int) (7*d);
			margin=(int) (9*d);
		}
		LinearLayout levelsContainerLayout = (LinearLayout) getView().findViewById(R.id.levelsContainer);
		
		// Get Levels;
		List<LevelClass> levelClassList = LevelsHandler.getLevels(MainActivity.getInstance,language);
		// The passed-level count is chosen from MemoryLoad.CurrentSelectedLanguage, while the
		// fonts and margins below follow the language read from AppPreferences.
		int passedLevelLocal;
		if (MemoryLoad.CurrentSelectedLanguage.equals("Arabic")) passedLevelLocal = appPreferences.getPassedArabicLevels(); else passedLevelLocal = appPreferences.getPassedEnglishLevels();
		int counter = 0;
		LinearLayout levelsRowLayout = new LinearLayout(MainActivity.getInstance);
		levelsRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams levelsRowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		levelsRowLayout.setLayoutParams(levelsRowLayoutParams);
		
		// Twelve levels per page: page 2 covers indices 12 to 23; with 20 levels, stop is clamped
		// to 20 and the page gets 8 tiles.
		int start=(page-1)*12;
		int stop=page*12;
		if(stop>=levelClassList.size()) stop=levelClassList.size();
		
		for (int x = start; x < stop; x++) 
		{
			LayoutParams levelRelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LayoutParams levelTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LevelClass levelObj = levelClassList.get(x);
			LinearLayout levelRel = new LinearLayout(MainActivity.getInstance);
			levelRel.setOrientation(LinearLayout.VERTICAL);
			// The tag is the list index x, not levelObj.Number; onLevelClick hands this index to
			// GameFragment.
			levelRel.setTag(x);
			levelRel.setOnClickListener(onLevelClick);
			
			
			TextView txt = new TextView(MainActivity.getInstance);
			txt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			txt.setTextColor(Color.WHITE);
			txt.setLayoutParams(levelTextParams);
			

			TextView levelNumberTxt = new TextView(MainActivity.getInstance);
			levelNumberTxt.setText(Integer.toString(levelObj.Number));
			levelNumberTxt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			levelNumberTxt.setGravity(Gravity.CENTER);
			levelNumberTxt.setTextColor(Color.WHITE);
			
			if (isTablet) 
			{
				txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				levelNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			} 
			else 
			{
				txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				levelNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			if(language.equals("Arabic")){
				// Arabic tiles put their horizontal gap on the left and English tiles on the
				// right; the fourth tile in a row (counter 3) drops it, so the row ends without a
				// trailing gap.
				levelRelParams.setMargins(margin, 0,0, margin);
				if(counter==3) levelRelParams.setMargins(0, 0,0, margin);
				levelRel.setLayoutParams(levelRelParams);
				txt.setTypeface(jozoor);
				levelNumberTxt.setTypeface(jozoor);
			}else{
				levelRelParams.setMargins(0, 0,margin, margin);
				if(counter==3) levelRelParams.setMargins(0, 0,0, margin);
				levelRel.setLayoutParams(levelRelParams);
				levelNumberTxt.setTypeface(kgsTypeFace);
				txt.setTypeface(kgsTypeFace);
			}
			
			// Current Level;
			if (levelObj.Number == passedLevelLocal + 1||(passedLevelLocal==0&&levelObj.Number==0)) 
			{
				// The current level is the one right after the last passed level, e.g. with 5
				// passed it is level 6; when nothing is passed, a level numbered 0 also counts. It
				// shows the title above an enlarged number.
				levelRel.setBackgroundResource(R.drawable.level_current_states);
				txt.setText(getResources().getString(R.string.title_level));
				txt.setPadding(0, padding, 0, 0);
				levelNumberTxt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				levelNumberTxt.setGravity(Gravity.CENTER);
				if (isTablet) 
				{
					levelNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
				} else 
				{
					levelNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
				}
				levelRel.addView(txt);
				levelRel.addView(levelNumberTxt);
				
			} else
			{
				
				// Passed Levels;
				if (levelObj.Number <= passedLevelLocal) 
				{
				
					// Completed tile: a weighted spacer of fixed width pushes the "level N"
					// caption to the bottom.
					levelRel.setBackgroundResource(R.drawable.level_completed_states);
					txt.setPadding(0, 0, 0, padding);
					txt.setText(getResources().getString(R.string.title_level)+" "+Integer.toString(levelObj.Number));
					TextView spacer = new TextView(MainActivity.getInstance);
					spacer.setLayoutParams(new LayoutParams(width, 0,1.0f));
					levelRel.addView(spacer);
					levelRel.addView(txt);
				
				}else{
					
					// Locked Levels
					levelRel.setBackgroundResource(R.drawable.level_locked);
					// A locked tile is laid out like a completed one, but its listener is removed
					// below, so it ignores taps.
					levelTextParams.gravity=Gravity.BOTTOM;
					txt.setPadding(0, 0, 0, padding);
					txt.setText(getResources().getString(R.string.title_level)+" "+Integer.toString(levelObj.Number));
					TextView spacer = new TextView(MainActivity.getInstance);
					spacer.setLayoutParams(new LayoutParams(width, 0,1.0f));
					levelRel.addView(spacer);
					levelRel.addView(txt);
					levelRel.setOnClickListener(null);
					
				}
			}
			levelsRowLayout.addView(levelRel);
			counter++;
			// Every fourth tile closes the row and starts a fresh one with the counter back at 0.
			if(counter==4)
			{
				levelsContainerLayout.addView(levelsRowLayout);
				levelsRowLayout = new LinearLayout(MainActivity.getInstance);
				levelsRowLayout.setOrientation(LinearLayout.HORIZONTAL);
				levelsRowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				levelsRowLayout.setLayoutParams(levelsRowLayoutParams);
				counter=0;
			}
		}
		// Adds the last partial row, e.g. 10 tiles give rows of 4, 4 and 2; when the tile count is
		// a multiple of four, that row was already added in the loop.
		if (counter != 0) levelsContainerLayout.addView(levelsRowLayout);
	}

	/**
	 * play the click sound and then navigate to game fragment
	 */
	View.OnClickListener onLevelClick = new View.OnClickListener() 
	{

		@Override
		public void onClick(View view) 
		{
			PlaySounds.PlayClickSound(MainActivity.getInstance);
			// Reads the index set by setTag; the final local lets the posted Runnable use it
			// later.
			final int levelPos = (Integer) view.getTag();
			pauseHandler.postOnResume(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					FragmentHandler.NavigateFragment(getFragmentManager(), GameFragment.newInstance(levelPos), "GameFragment", true);
				}
			});
			
		}
	};

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with resume in onResume; navigation from tile clicks goes through this handler.
		pauseHandler.pause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		pauseHandler.resume();
	}
	
	
}
