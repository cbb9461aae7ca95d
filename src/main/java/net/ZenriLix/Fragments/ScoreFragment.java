package net.ZenriLix.Fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Classes.WordClass;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.LevelsHandler;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.Handlers.ScoreCalculateHandler;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

// class that holds the fragment for displaying user results
public class ScoreFragment extends Fragment implements IFragmentKeyDown{
    // Score after the user finished a level
    private static Integer score;

    // Whether the user won the level
    private static boolean win;

    // What language to use currently (English or Arabic) 
    private String gameLanguage;

    // Fonts to use in the app
    private Typeface jozoor, kgsTypeFace, helvetica_bold, antonioTypeFace, jozoorFlat;
    
    // Pause handler to handle the onResume and onPause methods
    private PauseHandler pauseHandler;
    
    // Height of each found word row, in pixels
    private int rowHeight;
    
    // LeftPadding and right Padding for the word and points
    private int wordTextLeftPadding, pointsTextRightPadding;
    
    // GridLayout that holds the letters of the small game board in the user results page
    private GridLayout lettersContainer;
    
    // Context instance (reference) pointing to the MainActivity current instance
    private Activity context;

    // All callable TextViews that displays data when the user finish a game
    private TextView missedWordsTextView, foundWordsTextView, points_title, words_title, scoreBottomTitle,
            gameStatusTextView, scoreSmall, foundWordsBottom_title,missedWords_title, scoreView;
    
    // Button that goes to the next level or plays the current level again
    private Button next;
    
    // Level class that contains the information about the current game level
    private static LevelClass currentLevelClass;
    
    // Container that contains the found words section
    private LinearLayout wordsContainer;
    
    // A list that contains the WordClass data type that represents the found words by the user
    private static List<WordClass> foundWords;
    
    // Last clickedView
    private View lastSelectedView;
    
    // Handler class that takes the found words by the user and returns
    // the score for each word
    private ScoreCalculateHandler scoreCalculateHandlerClass;
    
    // User happy or sad Image view
    private ImageView userFace;

    // AppPreferences instance
    private AppPreferences appPreferences;
    
    // Method that instantiate the ScoreFragment Class that contains the following parameters:
    // win (boolean): true if the user won the game, false otherwise
    // levelClass (levelClass): Level class that contains a proprty that represents the level number
    // and the Board of the current level
    // FoundWords (List<WordClass>): List that contains all the words found by the user per the game level
    // Score (Integer): Contains the score of the user
    public static Fragment newInstance(LevelClass levelClass, List<WordClass> FoundWords, int Score ,boolean Win) {
        // The arguments go into static fields, not the fragment's arguments, so every
        // ScoreFragment shares the values of the most recent newInstance call.
        Fragment fragment = new ScoreFragment();
        win = Win;
        currentLevelClass = levelClass;
        foundWords = FoundWords;
        score = Score;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Create the pause handler
        pauseHandler = new PauseHandler(Looper.getMainLooper());
        
        // Return the view from the fragment_score
        return inflater.inflate(R.layout.fragment_score,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the current activity
        context = MainActivity.getInstance;
        
        // Initialize the controls declared on the fragment
        InitControls();
        
        // Get the DP for the user results page
        SetDpAndPadding();
        
        // Change the font for the controls into the language declared in the settings (English or Arabic)
        ChangeFonts();
        
        // Set the user final status (win or lose)
        SetWinLostStatus();
        
        
        // Must run after InitControls, which sets wordsContainer, lettersContainer, gameLanguage
        // and scoreCalculateHandlerClass that rendering reads.
        RenderFoundWords();

        // Marks the game as finished before an interstitial ad may be shown.
        MainActivity.inGame = false;

        if (MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.ShowInterstitialAd();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView scoreTextView = new TextView(context);
        // The TextView built here is never added to any layout, so this text does not appear on
        // screen.
        scoreTextView.setText(String.format(Locale.getDefault(), Integer.toString(score)));
    }

    // Calculates the height of each word row and the paddings of the word and its points
    // based on the device density
    private void SetDpAndPadding() {
        if (context != null) {
            float d = context.getResources().getDisplayMetrics().density;
            // Sizes are given in dp and multiplied by the screen density to get pixels; at density
            // 2 the row height is 60 pixels and the paddings 10 and 30.
            rowHeight = (int) (30 * d);
            wordTextLeftPadding = (int) (5 * d);
            pointsTextRightPadding = (int) (15 * d);
        } else {
            // Without a context the raw dp numbers are used as pixel values.
            rowHeight = 30;
            wordTextLeftPadding = 5;
            pointsTextRightPadding = 15;
        }

        if (MainActivity.isTablet) {
            // Tablets get 10 extra pixels on the row height, added after the density conversion.
            rowHeight += 10;
        }
    }

    // Changes the fonts for the controls declared in the fragment based on
    // the language selected by the user
    private void ChangeFonts() {
        // Returns without setting any font if any one of these views was not found in the layout.
        if(gameStatusTextView == null || scoreSmall == null || words_title == null
                || points_title == null || scoreBottomTitle == null || scoreView == null
                || foundWordsBottom_title == null || foundWordsTextView == null || missedWords_title == null
                || missedWordsTextView == null || next == null)
            return;
        // Any language other than English takes the Arabic branch, which also left-aligns the
        // score and counter texts.
        if (gameLanguage.equals("English")) {

            gameStatusTextView.setTypeface(helvetica_bold);
            scoreSmall.setTypeface(antonioTypeFace);
            words_title.setTypeface(kgsTypeFace);
            points_title.setTypeface(kgsTypeFace);
            scoreBottomTitle.setTypeface(kgsTypeFace);
            scoreView.setTypeface(kgsTypeFace);

            foundWordsBottom_title.setTypeface(antonioTypeFace);
            foundWordsTextView.setTypeface(antonioTypeFace);
            missedWords_title.setTypeface(antonioTypeFace);
            missedWordsTextView.setTypeface(antonioTypeFace);
            next.setTypeface(kgsTypeFace);
        } else {
            words_title.setTypeface(jozoor);
            points_title.setTypeface(jozoor);
            scoreBottomTitle.setTypeface(jozoor);
            scoreView.setTypeface(jozoor);

            gameStatusTextView.setTypeface(jozoorFlat);
            scoreSmall.setTypeface(jozoorFlat);

            foundWordsBottom_title.setTypeface(jozoorFlat);
            foundWordsTextView.setTypeface(jozoorFlat);

            missedWords_title.setTypeface(jozoorFlat);
            missedWordsTextView.setTypeface(jozoorFlat);

            next.setTypeface(kgsTypeFace);

            scoreView.setGravity(Gravity.LEFT);
            missedWordsTextView.setGravity(Gravity.LEFT);
            foundWordsTextView.setGravity(Gravity.LEFT);
        }
    }

    // Check the user status result (win or lose) and set user controls accordingly
    private void SetWinLostStatus() {
        if(gameStatusTextView != null && next != null && userFace != null) {
            if (win) {
                gameStatusTextView.setText(getString(R.string.win));
                next.setText(getResources().getString(R.string.next_level));

                userFace.setImageResource(R.drawable.happy_user);
            } else {
                gameStatusTextView.setText(getString(R.string.lost));
                next.setText(getResources().getString(R.string.play_again));
                userFace.setImageResource(R.drawable.sad_user);
            }
        }

        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MainActivity.ShowInterstitialAd();

                    // Winning loads GameFragment with the current level's Number, while losing
                    // passes Number - 1, so the two branches open different levels from the same
                    // value.
                    if (win) {
                        // If the user won navigate to the next game level
                        // by calling the NavigationFragment method
                        PlaySounds.PlayClickSound(context);
                        // Navigation is queued through the pause handler so it runs only while the
                        // fragment is resumed, not during a pause.
                        pauseHandler.postOnResume(new Runnable() {
                            @Override
                            public void run() {
                                // After the last level there is no next one: back to the levels.
                                if (currentLevelClass.Number < LevelsHandler.getLevels(context, gameLanguage).size())
                                    FragmentHandler.NavigateFragment(getFragmentManager(), GameFragment.newInstance(currentLevelClass.Number), "GameFragment", false);
                                else
                                    FragmentHandler.NavigateFragment(getFragmentManager(), LevelsPagesFragment.newInstance(), "LevelPages", false);
                            }
                        });
                    } else {
                        // If the user lost navigate to the current game
                        // level by calling the NavigationFragment method
                        PlaySounds.PlayClickSound(context);
                        pauseHandler.postOnResume(new Runnable() {
                            @Override
                            public void run() {
                                FragmentHandler.NavigateFragment(getFragmentManager(),GameFragment.newInstance(currentLevelClass.Number - 1),"GameFragment", false);
                            }
                        });
                    }

                }
            });
        }
    }


    // Draw the found words in the word container
    // First remove the found words from the words of the level board
    private void RenderFoundWords() {
        int counter;

        for (WordClass word : foundWords) {
            // A found word is a new WordClass, not one of the level's own, so this removes
            // nothing and Board.Words keeps every word of the board.
            currentLevelClass.Board.Words.remove(word);
        }
        
        // If foundWords count is > than 0
        if(foundWords.size() > 0) {
            
            // Initialize the counter
            counter = 0;
            
            // For each word in the foundWords list draw the word associated with this word
            for (WordClass word : foundWords) {

                // Creating the word layout
                LinearLayout wordLinearLayout = new LinearLayout(context);
                wordLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                wordLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
                wordLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                // With a weight sum of 2 and each child weighted 1, the word and its points each
                // take half the row.
                wordLinearLayout.setWeightSum(2);
                wordLinearLayout.setOnClickListener(onWordClickedListener);
                wordLinearLayout.setTag(word);
                wordLinearLayout.setBackgroundResource(R.drawable.score_word_bg);

                // Creating the word TextView
                TextView wordTextView = new TextView(context);
                wordTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                wordTextView.setText(word.Word);
                wordTextView.setTextColor(Color.parseColor("#353636"));
                if (MainActivity.isTablet) {
                    wordTextView.setTextSize(25);
                }

                // Creating the word score TextView
                TextView wordPoints = new TextView(context);
                wordPoints.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                // For Arabic the paddings and gravities are mirrored so the word sits on the right
                // and its points on the left.
                if (gameLanguage.equals("Arabic")) {
                    wordTextView.setPadding(0, 0, wordTextLeftPadding, 0);
                    wordPoints.setPadding(pointsTextRightPadding, 0, 0, 0);
                    wordTextView.setGravity(Gravity.RIGHT);
                    wordPoints.setGravity(Gravity.LEFT);
                    wordTextView.setTypeface(jozoorFlat);
                    wordPoints.setTypeface(jozoorFlat);
                } else {
                    wordTextView.setPadding(wordTextLeftPadding, 0, 0, 0);
                    wordPoints.setPadding(0, 0, pointsTextRightPadding, 0);
                    wordPoints.setGravity(Gravity.RIGHT);
                    wordTextView.setGravity(Gravity.LEFT);
                    wordTextView.setTypeface(antonioTypeFace);
                    wordPoints.setTypeface(antonioTypeFace);
                }
                wordPoints.setText(Integer.toString(scoreCalculateHandlerClass.GetWordScore(word.Word, gameLanguage)));
                wordPoints.setTextColor(Color.parseColor("#353636"));
                if (MainActivity.isTablet) {
                    wordPoints.setTextSize(25);
                }

                // Add all the views to the word LinearLayout
                wordLinearLayout.addView(wordTextView);
                wordLinearLayout.addView(wordPoints);
                
                // Add the first layout solid color, other layout clear
                if (counter == 0) {
                    wordLinearLayout.setBackgroundResource(R.drawable.score_word_bg);
                } else {
                    wordLinearLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                counter += 1;
                // Add the word layout to the wordsContainer layout
                wordsContainer.addView(wordLinearLayout);
            }
            
            // Highlight the first word in the wordContainer layout
            HighlightSelectedWord(wordsContainer.getChildAt(0));
        } else {
            // Draw the main board
            DrawBoard();
        }
    }

    // Instantiate all the controls declared in the fragment
    private void InitControls() {
        
        // Initialize the fonts for the fragment
        kgsTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/kgs.ttf");
        antonioTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/antonio.ttf");
        helvetica_bold = Typeface.createFromAsset(context.getAssets(), "fonts/helvetica_bold.ttf");
        jozoorFlat = Typeface.createFromAsset(context.getAssets(), "fonts/jozoor_flat.ttf");
        // Both Arabic faces load the same font file.
        jozoor = Typeface.createFromAsset(context.getAssets(), "fonts/jozoor_flat.ttf");
        
        // Other control initializations
        lettersContainer = (GridLayout) getView().findViewById(R.id.scoreSmallBoard);
        gameStatusTextView = (TextView) getView().findViewById(R.id.game_status_textView);
        userFace = (ImageView) getView().findViewById(R.id.user_face_imageView);
        words_title = (TextView) getView().findViewById(R.id.words_title);
        points_title = (TextView) getView().findViewById(R.id.points_title);
        scoreBottomTitle = (TextView) getView().findViewById(R.id.score_bottom_side_title);
        foundWordsBottom_title = (TextView) getView().findViewById(R.id.found_words_bottom_title);
        missedWords_title = (TextView) getView().findViewById(R.id.missed_words_title);
        scoreSmall = (TextView) getView().findViewById(R.id.small_score_textView);
        scoreView = (TextView) getView().findViewById(R.id.score_bottom_side_textView);
        foundWordsTextView = (TextView) getView().findViewById(R.id.found_words_textView);
        missedWordsTextView = (TextView) getView().findViewById(R.id.missed_words_textView);
        
        // Get an instance of the AppPreferences class
        appPreferences = new AppPreferences(context);

        gameLanguage = appPreferences.getLanguage();
        next = (Button) getView().findViewById(R.id.next_retry_btn);
        wordsContainer = (LinearLayout) getView().findViewById(R.id.list_words_linearLayout);
        scoreCalculateHandlerClass = new ScoreCalculateHandler(gameLanguage);

        // Back button at the top of the screen
        ImageButton backImageButton = (ImageButton) getView().findViewById(R.id.btn_back);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaySounds.PlayClickSound(context);
                pauseHandler.postOnResume(new Runnable() {
                    @Override
                    public void run() {
                        FragmentHandler.NavigateFragment(getFragmentManager(), LevelsPagesFragment.newInstance(), "LevelPages", false);
                    }
                });
            }
        });

        // Set texts to the controls that displays information about the game results
        if (scoreSmall != null){
            scoreSmall.setText(Integer.toString(score));
        }

        if (scoreView != null){
            scoreView.setText(Integer.toString(score));
        }

        if (foundWordsTextView != null) {
            foundWordsTextView.setText(Integer.toString(foundWords.size()));
        }

        if (missedWordsTextView != null) {
            // Board.Words holds every word of the board (RenderFoundWords removes none of them),
            // so the words not found are the rest.
            missedWordsTextView.setText(Integer.toString((currentLevelClass.Board.Words.size() - foundWords.size())));
        }
        
        // Handle the Page Title TextView
        if (!MainActivity.isTablet) {
            TextView page_title = (TextView) getView().findViewById(R.id.score_singleplayer_page_title);
            if (gameLanguage.equals("English")) {
                page_title.setTypeface(kgsTypeFace);
            } else {
                page_title.setTypeface(jozoor);
            }
        }

        // Music plays only when the stored music setting equals 1.
        if(appPreferences.getMusic() == 1){
            PlaySounds.PlayMusic(context);
        }
    }

    // On word selected highlight the board cells with the selected cells that holds the word
    private void HighlightSelectedWord(View view){
        // Clearing first keeps DrawBoard from appending a second set of cells to the grid.
        lettersContainer.removeAllViews();
        String[] splitPositions;
        
        ArrayList<Integer> highlightedPositions = new ArrayList<Integer>();
        lastSelectedView = view;
        WordClass wordClass = (WordClass) view.getTag();
        
        // Keeps track of row and col number
        int rowNum, colNum, childCounter = 0;

        for(String position: wordClass.CharsPositions){
            // The counter restarts for each position so each search walks the grid from child 0.
            childCounter = 0;
            // The board is read as a 4 by 4 grid in row-major order, so a cell "r,c" maps to child
            // index r * 4 + c; for example "2,1" becomes 9.
            for(rowNum = 0; rowNum < 4; rowNum++){
                for(colNum = 0; colNum < 4; colNum++){
                    // Each position is a "row,col" string; a value without a comma or with
                    // non-numeric parts makes the split or parse throw.
                    splitPositions = position.split(",");
                    if(rowNum == Integer.parseInt(splitPositions[0]) && colNum == Integer.parseInt(splitPositions[1])){
                        highlightedPositions.add(childCounter);
                        // This break leaves only the column loop; the row loop continues while the
                        // count of found cells is still short of the word length.
                        break;
                    }
                    childCounter += 1;
                }
                // Check if the last position has been found
                if(highlightedPositions.size() == wordClass.CharsPositions.size()){
                    break;
                }
            }
        }

        // Draw the game board (for cleaning)
        DrawBoard();
        
        // Highlight the board cells at the selected word positions
        FrameLayout btnLetter;
        for(Integer highlightedPosition : highlightedPositions){
            // The child indexes assume DrawBoard added exactly one cell per board character in
            // row-major order.
            btnLetter = (FrameLayout) lettersContainer.getChildAt(highlightedPosition);
            btnLetter.setBackgroundResource(R.drawable.letter_small_pressed);
        }
    }

    // Fill lettersContainer layout from the letters of the level board
    public void DrawBoard(){
        
        // If the language selected is Arabic
        if(gameLanguage.equals("Arabic")){
            LinearLayout boardContainer = (LinearLayout) getView().findViewById(R.id.score_board_container_linearLayout);
            boardContainer.setGravity(Gravity.RIGHT);
        }

        int width, letterDimension, margin;
        
        // Get the device screen display metrics
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The screen metrics are read through context before the null check below, so a null
        // context fails here.
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        margin = 3;
        if (context != null) {
            // The margin is 2.5 dp converted to pixels; the fallback of 3 applies only without a
            // context.
            margin = (int) (2.5 * context.getResources().getDisplayMetrics().density);
        }

        width = displaymetrics.widthPixels;
        // Phone cell size: a quarter of the screen width minus three margins; on a 1080 pixel wide
        // screen at density 3 the margin is 7 and the cell is 270 - 21 = 249 pixels.
        letterDimension = (width / 4) - (margin * 3);

        if (MainActivity.isTablet) {
            // Tablet cells take a seventh of half the screen width, less ten margins; at 1600
            // pixels and density 2 the margin is 5, giving 114 - 50 = 64 pixels.
            letterDimension = ((width / 2) / 7) - (margin * 10);
        }
        
        // Represents the view letter character
        Character letter;

        for (int i = 0; i < currentLevelClass.Board.Board.length(); i++) {
            // Get the character from the board based on position i
            letter = currentLevelClass.Board.Board.charAt(i);

            // Create children for the board GridLayout
            GridLayout.LayoutParams letterBtnParams = new GridLayout.LayoutParams();

            if (!MainActivity.isTablet) {
                letterBtnParams.width = GridLayout.LayoutParams.WRAP_CONTENT;
                letterBtnParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            } else {
                letterBtnParams.width = letterDimension;
                letterBtnParams.height = letterDimension;
            }

            letterBtnParams.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams letterTextViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            letterTextViewParams.gravity = Gravity.CENTER;
            letterBtnParams.setMargins(margin, margin, margin, margin);

            // Creating frame layout for each letterView
            FrameLayout btnLetter = new FrameLayout(context);
            btnLetter.setBackgroundResource(R.drawable.letter_small);
            btnLetter.setLayoutParams(letterBtnParams);
            btnLetter.setClickable(false);
            btnLetter.setTag(Character.toString(letter));

            TextView letterTextView = new TextView(context);
            if (MainActivity.isTablet) {
                letterTextView.setTextSize(28);
            }
            letterTextView.setTextColor(Color.parseColor("#353535"));
            letterTextView.setLayoutParams(letterTextViewParams);
            letterTextView.setText(Character.toString(letter));

            // Add the letter text view to the frame layout
            btnLetter.addView(letterTextView);

            // Add the letter frame layout to the GridLayout
            lettersContainer.addView(btnLetter);
        }
    }

    // Callable method when a word in the foundWordsSection is clicked, so that the all the letter
    // cells in the gameBoard gridLayout will be highlighted and the found word is displayed to the user
    public View.OnClickListener onWordClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PlaySounds.PlayClickSound(context);

            // The previously selected row is cleared before the new one is highlighted so only one
            // row looks selected.
            if(lastSelectedView != null)
                lastSelectedView.setBackgroundColor(Color.TRANSPARENT);
            view.setBackgroundResource(R.drawable.score_word_bg);
            lastSelectedView = view;

            HighlightSelectedWord(view);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        pauseHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseHandler.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlaySounds.PlayClickSound(context);
            MainActivity.ShowInterstitialAd();
            pauseHandler.postOnResume(new Runnable() {
                @Override
                public void run() {
                    FragmentHandler.NavigateFragment(getFragmentManager(), LevelsPagesFragment.newInstance(), "LevelPages", false);
                }
            });
        }
        // Returning false reports the key as not consumed even when back navigation has been
        // queued.
        return false;
    }
}
