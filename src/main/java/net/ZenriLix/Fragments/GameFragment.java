/*
 * Runs one level of a word game played on a 4-by-4 letter grid. It reads the chosen level, finds
 * on a background task which dictionary words the board holds, then shows a missions dialog;
 * closing that dialog reveals the grid and starts the countdown. Touches on the grid are mapped to
 * tiles, checked for adjacency and chained into a word, which is scored and tested against the
 * level's challenges when the finger lifts. Timer expiry, running out of moves, completing every
 * challenge, the Back key and the exit dialog's Yes all lead to EndGame, which plays the exit
 * animation once and then opens the score screen.
 */
package net.ZenriLix.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;
import java.util.concurrent.TimeUnit;

import net.ZenriLix.Classes.Coordinates;
import net.ZenriLix.Classes.FirstLetterChallengeClass;
import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Classes.QuestionChallengeClass;
import net.ZenriLix.Classes.WordClass;
import net.ZenriLix.Classes.WordsQuantityChallengeClass;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.BoardSolvingHandler;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.LevelsHandler;
import net.ZenriLix.Handlers.MemoryLoad;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlayAnimations;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.Handlers.ScoreCalculateHandler;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

/**
 * Most state lives in fields that InitNewGame sets for each game and EndMove resets after each
 * word; the lifecycle callbacks only pause, resume or end play.
 */
public class GameFragment extends Fragment implements IFragmentKeyDown
{
    /**
     * Read for the language in onViewCreated, and written only when a level is completed, to raise
     * the passed-level count.
     */
    private AppPreferences preferences;
    /**
     * Loaded from assets in onViewCreated before any view that uses them is built; which face a
     * view gets depends on gameLanguage.
     */
    private Typeface kgsTypeFace,antonioTypeFace,lato,jozoor,jozoorFlat;

    /**
     * Compared with "Arabic" in some places and "English" in others, so any other value takes the
     * non-Arabic branch in the first and the non-English branch in the second.
     */
    private String gameLanguage;
    private Dialog challengesDialog;
    private LinearLayout challengesLayout;
    private ImageView challengesIcon;
    /**
     * challengesQuantity counts the challenges drawn by DrawChallenges, and
     * completedChallengesQuantity counts those met in checkChallenges; both start at zero in a new
     * fragment, and checkChallenges compares them.
     */
    private int challengesQuantity, completedChallengesQuantity;
    /**
     * Recomputed at the end of every checkChallenges call, and read wherever the game ends to
     * choose between a win and a loss.
     */
    private boolean isAllChallengesCompleted;
    /**
     * True while wordTextView carries the padding added on the first letter of a word; EndMove
     * removes the padding and clears the flag together.
     */
    private boolean isPadded;
    private LinearLayout gameMainLayout;

    /**
     * The letters traced so far, one tile tag per letter; InitNewGame and EndMove empty it.
     */
    private String word;
    /**
     * Pitch of the letter sound. It starts at 0.4, rises by 0.10666 for each added letter while
     * below 2, and falls by the same step on a back move while above 0.4. Example: after fifteen
     * added letters it is about 0.4 + 15 × 0.10666 = 2.0, and it stops rising.
     */
    private float pitch;
    /**
     * Tiles of the current path, in the order they were added; MoveChecker treats the
     * second-to-last entry as the target of a back move.
     */
    private List<FrameLayout> clickedLetters_List;
    /**
     * Built on the first touch, when the grid has been laid out, and not rebuilt afterwards.
     */
    private Coordinates[][] lettersCoordinates;
    /**
     * Grid row and column of the tile under the finger (current) and of the last tile in the path
     * (last); 100 is the sentinel for no tile.
     */
    private int currentX, currentY, lastX, lastY;
    /**
     * Pixel values set in DrawBoard and applied to wordTextView while a word is being traced.
     */
    private int leftRightPadding,topBottomPadding;
    private TextView userScore,scoreView, maxMovesTextView,wordTextView, timerTextView;
    private FrameLayout lastLetter;
    /**
     * Valid words found in this game, in order; EndMove checks it to reject repeats, and it is
     * passed to the score screen.
     */
    private ArrayList<WordClass> foundWords;
    private ScoreCalculateHandler scoreCalculateHandlerClass;
    /**
     * Strings of the form "row,column" for the tiles hit during the current word; they go to the
     * WordClass built in EndMove, and the list is then replaced with an empty one.
     */
    private ArrayList<String> charsPositions;
    private Dialog exitDialog, loadingDialog;
    private LinearLayout movesLayout;
    private PlayAnimations playAnimations;
    /**
     * These flags are static, so all instances share them and their values outlive one fragment.
     * isGameStarted and isGameEnded mark the playing phase that onPause, onResume and onKeyDown
     * test, and dialogInShow keeps Back from opening the exit dialog twice.
     */
    private static boolean levelHasChallenges, isPaused, isGameStarted, isGameEnded, dialogInShow;
    private LinearLayout foundWordsContainer;

    /**
     * Static. Every path that stops play cancels the timer before clearing it, and StartGameTimer
     * cancels any earlier timer before it creates a new one.
     */
    private static CountDownTimer timer;
    /**
     * Remaining time in milliseconds. It drops by 1000 on each tick while play is not paused and
     * it is above 1000, and the exit dialog's dismiss listener restarts the countdown from it.
     */
    private long lastMilliSeconds;
    private LevelClass currentLevel;
    private PauseHandler pauseHandler;
    /**
     * Moves left. It is set from the level only when the level's Moves is non-zero, so zero here
     * keeps the moves panel hidden.
     */
    private int maxMoves;

    /**
     * Mission text built by DrawChallenges and shown by InitChallengesDialog, so DrawChallenges
     * must run first.
     */
    private String dialogMessage;


    /**
     * The arguments carry only the level index, which BindInfo reads to pick the level.
     */
    public static Fragment newInstance(int levelPos)
    {
        Fragment gameFragment = new GameFragment();
        Bundle gameFragmentBundle = new Bundle();

        gameFragmentBundle.putInt("levelPos", levelPos);
        gameFragment.setArguments(gameFragmentBundle);
        return gameFragment;
    }

    /**
     * Stores a game id, a board string and the other user's id under "gameId", "board" and
     * "userId"; BindInfo reads only the "levelPos" key.
     */
    public static Fragment newInstance(int gameId, String board, int otherUserId)
    {
        Fragment gameFragment = new GameFragment();
        Bundle gameFragmentBundle = new Bundle();

        gameFragmentBundle.putInt("gameId",gameId);
        gameFragmentBundle.putString("board", board);
        gameFragmentBundle.putInt("userId", otherUserId);

        gameFragment.setArguments(gameFragmentBundle);
        return gameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built on the main looper. onPause calls pause and onResume calls resume, and the
        // end-of-game navigation is posted through this handler.
        pauseHandler = new PauseHandler(Looper.getMainLooper());
        // Static flag on the activity, set as soon as the fragment is created.
        MainActivity.inGame = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_game_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Order below: language and fonts first, because HandleExitDialog and InitControls choose
        // fonts from them; then the exit dialog, the level binding and the view lookups; then the
        // background task, which solves the board and starts the game when it finishes. The
        // interstitial ad is shown only if it has already loaded.
        super.onViewCreated(view, savedInstanceState);

        //Get some preferences
        preferences = new AppPreferences(MainActivity.getInstance);
        gameLanguage = preferences.getLanguage();

        //Fonts.
        kgsTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/kgs.ttf");
        antonioTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/antonio.ttf");
        lato = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/lato.ttf");
        jozoor = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/jozoor.ttf");
        jozoorFlat = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/jozoor_flat.ttf");

        //Init the exit dialog
        HandleExitDialog();

        //Bind information
        BindInfo();

        //Inialize the controls
        InitControls();

        //Execute Async Task
        new myAsyncTask().execute();

        //Show Ad
        if(MainActivity.mInterstitialAd.isLoaded())
            MainActivity.ShowInterstitialAd();
    }

    /**
     * Builds the pause and exit dialog once per view, using gameLanguage and the fonts loaded
     * earlier in onViewCreated.
     */
    private void HandleExitDialog()
    {
        // The translucent full-screen theme leaves the game visible behind the dialog.
        exitDialog = new Dialog(MainActivity.getInstance,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.setContentView(R.layout.dialog_exit);
        exitDialog.setTitle("Exit");

        Button yesBtn= (Button) exitDialog.findViewById(R.id.dialog_exit_yes);
        Button noBtn= (Button) exitDialog.findViewById(R.id.exit_dialog_no);

        //Set fonts for the dialog
        if(gameLanguage.equals("Arabic"))
        {
            ((TextView) exitDialog.findViewById(R.id.dialog_exit_title)).setTypeface(jozoor);
            ((TextView) exitDialog.findViewById(R.id.dialog_exit_message)).setTypeface(jozoor);
            yesBtn.setTypeface(jozoor);
            noBtn.setTypeface(jozoor);
        }
        else
        {
            ((TextView) exitDialog.findViewById(R.id.dialog_exit_title)).setTypeface(kgsTypeFace);
            ((TextView) exitDialog.findViewById(R.id.dialog_exit_message)).setTypeface(kgsTypeFace);
            yesBtn.setTypeface(kgsTypeFace);
            noBtn.setTypeface(kgsTypeFace);
        }

        yesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancels and clears the countdown before ending. The win flag comes from whether
                // every challenge was met, so quitting after all of them are done still counts as
                // a win. EndGame sets isGameEnded at once, so the dismiss listener that runs
                // afterwards starts no countdown.
                exitDialog.dismiss();
                if(timer != null)
                    timer.cancel();
                timer = null;
                if(isAllChallengesCompleted)
                    EndGame(true);
                else
                    EndGame(false);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the pause flag and closes the dialog; the countdown is restarted by the
                // dismiss listener, not here.
                isPaused = false;
                exitDialog.dismiss();
            }
        });

        // Every way of closing the exit dialog, Yes and onStop included, lands here, later, as a
        // posted message. The countdown restarts from lastMilliSeconds only while the game goes
        // on in a resumed fragment.
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Clearing dialogInShow lets a later Back press open the dialog again.
                dialogInShow = false;
                isPaused = false;
                if(timer != null)
                    timer.cancel();
                if(isResumed() && !isGameEnded)
                    StartGameTimer(lastMilliSeconds);
            }
        });
    }

    /**
     * Picks the level from the "levelPos" argument by indexing the list that LevelsHandler returns
     * for the current language; an index outside that list makes get throw.
     */
    private void BindInfo()
    {
        //Check if there is any passed extras
        Bundle gameBundle = this.getArguments();

        //If the game level was chosen
        if(gameBundle.containsKey("levelPos"))
        {
            int levelPosition = gameBundle.getInt("levelPos");

            List<LevelClass> levels = LevelsHandler.getLevels(MainActivity.getInstance, gameLanguage);

            //Get the level class
            currentLevel = levels.get(levelPosition);

            // A level without a move limit leaves maxMoves at its default of zero.
            if(currentLevel.Moves != 0)
                maxMoves = currentLevel.Moves;

            // make sure that this level has any challenges
            levelHasChallenges = false;
            // Any non-null challenge collection counts here, even an empty list; DrawChallenges
            // checks the sizes again before drawing. The flag is static, so it is reset for every
            // level.
            if(currentLevel.QuestionChallengesClasses != null || currentLevel.ScoreChallengeClass != null ||
               currentLevel.WordsQuantityChallengeClasses != null || currentLevel.FirstLetterChallengeClasses != null)
            {
                levelHasChallenges = true;
            }
        }
    }

    /**
     * Looks views up through the activity, so the fragment's layout must already be attached to
     * it.
     */
    private void InitControls()
    {
        //Inialize access on controls
        userScore = (TextView) MainActivity.getInstance.findViewById(R.id.gameFragment_user_small_score_textView);
        lettersLayout = (GridLayout) MainActivity.getInstance.findViewById(R.id.layoutLettersContainer);
        // The listener goes on the grid, not on the tiles: DrawBoard creates the tiles later and
        // makes them non-clickable, so all hit testing happens in onTouchListener.
        lettersLayout.setOnTouchListener(onTouchListener);
        scoreView = (TextView) MainActivity.getInstance.findViewById(R.id.gameScore);
        wordTextView = (TextView) MainActivity.getInstance.findViewById(R.id.textViewShowWords);
        timerTextView = (TextView) MainActivity.getInstance.findViewById(R.id.gameTimer);
        movesLayout = (LinearLayout) MainActivity.getInstance.findViewById(R.id.movesLayout);
        maxMovesTextView = (TextView) MainActivity.getInstance.findViewById(R.id.moves);
        challengesIcon = (ImageView) MainActivity.getInstance.findViewById(R.id.challenges_icon);

        // Only tablets look up the found-words list, and FoundMatch also adds rows to it only when
        // isTablet is true.
        if(MainActivity.isTablet)
            foundWordsContainer = (LinearLayout) MainActivity.getInstance.findViewById(R.id.foundWordsContainer);

        //Set some fonts
        if(gameLanguage.equals("English"))
        {
            scoreView.setTypeface(antonioTypeFace);
            wordTextView.setTypeface(kgsTypeFace);
            timerTextView.setTypeface(antonioTypeFace);
            userScore.setTypeface(antonioTypeFace);
            maxMovesTextView.setTypeface(jozoor);
        }
        else
        {
            scoreView.setTypeface(jozoor);
            wordTextView.setTypeface(jozoor);
            timerTextView.setTypeface(jozoor);
            userScore.setTypeface(jozoor);
            maxMovesTextView.setTypeface(antonioTypeFace);
        }


        challengesLayout = (LinearLayout) MainActivity.getInstance.findViewById(R.id.challengesLayout);
        gameMainLayout = (LinearLayout) MainActivity.getInstance.findViewById(R.id.gameMainLayout);
        playAnimations = new PlayAnimations();
    }

    /**
     * Called from the background task's onPostExecute once the board is solved. It builds the
     * game, then replaces the loading dialog with the missions dialog; closing that dialog is what
     * starts play.
     */
    public void StartNewGame()
    {
        PlaySounds.StopMusic();

        InitNewGame();
        loadingDialog.dismiss();
        challengesDialog.show();
    }

    /**
     * Resets per-game state, then keeps an order: DrawChallenges fills the dialogMessage that
     * InitChallengesDialog shows, and DrawBoard adds the tiles at scale zero, which the dismissal
     * animation then grows.
     */
    private void InitNewGame()
    {
        word = "";
        pitch = 0.4f;
        // result is the running score that FoundMatch adds to.
        result = 0;
        isPaused = false;

        //Reset positions
        currentX = 100;
        currentY = 100;
        lastX = 100;
        lastY = 100;

        charsPositions = new ArrayList<>();

        //Init lists
        clickedLetters_List = new ArrayList<>();
        foundWords = new ArrayList<>();
        // A placeholder tile that is never in the grid, so the first real tile touched always
        // differs from it in MoveChecker's clickedLetter != lastLetter test.
        lastLetter = new FrameLayout(MainActivity.getInstance);
        // The field handler for this language; FoundMatch uses it to score whole words.
        scoreCalculateHandlerClass = new ScoreCalculateHandler(gameLanguage);

        dialogMessage = "";

        // The moves panel is shown only for levels with a move limit.
        if(maxMoves != 0)
        {
            movesLayout.setVisibility(FrameLayout.VISIBLE);
            maxMovesTextView.setText(Integer.toString(maxMoves));
        }

        DrawChallenges();
        InitChallengesDialog();
        DrawBoard();
    }

    /**
     * Adds one TextView per challenge to challengesLayout, tagged so that checkChallenges can find
     * and update it, resets each challenge's progress, and appends a numbered line per challenge
     * to dialogMessage. Example: two questions and a score target of 500 give lines numbered 1 and
     * 2 for the questions and 3 for the score.
     */
    private void DrawChallenges()
    {
        // Looked up through the fragment's own view; BeginEndGameAnimation slides it off screen
        // later.
        challenges_container = (FrameLayout) getView().findViewById(R.id.challenges_container);

        // Arabic text is right-aligned in the challenges panel.
        if(gameLanguage.equals("Arabic"))
            challengesLayout.setGravity(Gravity.RIGHT);

        challenges_container.setVisibility(FrameLayout.VISIBLE);

        LinearLayout.LayoutParams challengeParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Five pixels of space below each challenge line.
        challengeParam.setMargins(0, 0, 0, 5);

        Typeface challengesTypeFace = kgsTypeFace;
        int challengesTextSize = 12;
        int challengesTextSizeTablet = 16;

        //If there are challenges
        if(levelHasChallenges)
        {
            if(currentLevel.QuestionChallengesClasses != null && currentLevel.QuestionChallengesClasses.size() > 0)
            {
                for (QuestionChallengeClass oneQuestionChallengeClass : currentLevel.QuestionChallengesClasses)
                {
                    TextView challengeTextView = new TextView(MainActivity.getInstance);

                    String challengeText = oneQuestionChallengeClass.Question;
                    challengeTextView.setText(challengeText);

                    // Completion is stored on the challenge object itself, so it is reset here
                    // before the game starts.
                    oneQuestionChallengeClass.Completed = false;

                    // The tag joins a prefix with the question text; checkChallenges builds the
                    // same string to find this view.
                    challengeTextView.setTag("questionChallenge"+ oneQuestionChallengeClass.Question);

                    challengeTextView.setLayoutParams(challengeParam);
                    challengeTextView.setTextSize(challengesTextSize);
                    challengeTextView.setTextColor(Color.parseColor("#fdfdfd"));
                    challengeTextView.setTypeface(challengesTypeFace);

                    if(MainActivity.isTablet)
                        challengeTextView.setTextSize(challengesTextSizeTablet);

                    challengesLayout.addView(challengeTextView);

                    challengesQuantity++;
                    dialogMessage += Integer.toString(challengesQuantity) + "- " + oneQuestionChallengeClass.Question + "\n";
                }
            }

            if(currentLevel.WordsQuantityChallengeClasses != null && currentLevel.WordsQuantityChallengeClasses.size() > 0)
            {
                for (WordsQuantityChallengeClass oneWordsQuantityChallengeClass : currentLevel.WordsQuantityChallengeClasses)
                {
                    // Here the counter rises before the text is built, because the number is part
                    // of the text shown both in the panel and in the dialog. Example: challenge 2
                    // with Quantity 3 and WordLength 4 shows "2- " followed by the find,
                    // words_with and characters strings around 3 and 4.
                    challengesQuantity++;
                    String challengeText = challengesQuantity + "- " +getResources().getString(R.string.find) + " " + oneWordsQuantityChallengeClass.Quantity + " " +
                            getResources().getString(R.string.words_with) + " " + oneWordsQuantityChallengeClass.WordLength + " " +
                            getResources().getString(R.string.characters) +".";

                    oneWordsQuantityChallengeClass.Completed = false;
                    oneWordsQuantityChallengeClass.FoundWordsQuantity = 0;

                    TextView challengeTextView = new TextView(MainActivity.getInstance);
                    // The tag holds only the word length, so checkChallenges finds the view by
                    // length.
                    challengeTextView.setTag("wordChallenge"+ oneWordsQuantityChallengeClass.WordLength);

                    challengeTextView.setLayoutParams(challengeParam);
                    challengeTextView.setText(challengeText);
                    challengeTextView.setTextSize(challengesTextSize);
                    challengeTextView.setTextColor(Color.parseColor("#fdfdfd"));
                    challengeTextView.setTypeface(challengesTypeFace);

                    if(MainActivity.isTablet)
                        challengeTextView.setTextSize(challengesTextSizeTablet);

                    challengesLayout.addView(challengeTextView);

                    dialogMessage += challengeText + "\n";
                }
            }

            if(currentLevel.FirstLetterChallengeClasses != null && currentLevel.FirstLetterChallengeClasses.size() > 0)
            {
                for (FirstLetterChallengeClass oneFirstLetterChallengeClass : currentLevel.FirstLetterChallengeClasses)
                {
                    TextView challengeTextView = new TextView(MainActivity.getInstance);

                    String challengeText = getResources().getString(R.string.find) + " " + oneFirstLetterChallengeClass.Quantity + " " +
                            getResources().getString(R.string.words) + " " +
                            getResources().getString(R.string.starts_with) + " (" + oneFirstLetterChallengeClass.Letter + ")";

                    challengeTextView.setText(challengeText);

                    oneFirstLetterChallengeClass.Completed = false;
                    oneFirstLetterChallengeClass.FoundQuantity = 0;

                    // The tag holds the letter, which checkChallenges uses to find this view.
                    challengeTextView.setTag("firstLetter"+ oneFirstLetterChallengeClass.Letter);

                    challengeTextView.setLayoutParams(challengeParam);
                    challengeTextView.setTextSize(challengesTextSize);
                    challengeTextView.setTextColor(Color.parseColor("#fdfdfd"));
                    challengeTextView.setTypeface(challengesTypeFace);

                    if(MainActivity.isTablet)
                        challengeTextView.setTextSize(challengesTextSizeTablet);

                    challengesLayout.addView(challengeTextView);

                    // The number appears only in the dialog line here; the panel text for this
                    // kind of challenge has none.
                    challengesQuantity++;
                    dialogMessage += Integer.toString(challengesQuantity) + "- " + challengeText + "\n";
                }
            }

            // A level has at most one score challenge; scoreView starts as "target/", and
            // FoundMatch later adds the running score after the slash.
            if(currentLevel.ScoreChallengeClass != null)
            {
                String targetScore = Integer.toString(currentLevel.ScoreChallengeClass.TargetScore);
                scoreView.setText(targetScore + "/");
                String challengeText = getResources().getString(R.string.get) + " " + targetScore + " " +  getResources().getString(R.string.points)+".";

                currentLevel.ScoreChallengeClass.Completed = false;

                TextView challengeTextView = new TextView(MainActivity.getInstance);
                challengeTextView.setTag("scoreChallenge"+ currentLevel.ScoreChallengeClass.TargetScore);

                challengeTextView.setLayoutParams(challengeParam);
                challengeTextView.setTextSize(challengesTextSize);

                challengeTextView.setText(challengeText);
                challengeTextView.setTypeface(challengesTypeFace);
                challengeTextView.setTextColor(Color.parseColor("#fdfdfd"));

                if(MainActivity.isTablet)
                    challengeTextView.setTextSize(challengesTextSizeTablet);

                challengesLayout.addView(challengeTextView);

                challengesQuantity++;
                dialogMessage += Integer.toString(challengesQuantity) + "- " +
                             getResources().getString(R.string.get) + " " + targetScore + " " + getResources().getString(R.string.points) + ". \n";
            }

            // The move-limit line comes last, without a trailing newline, and is not counted in
            // challengesQuantity, so it never affects isAllChallengesCompleted.
            if(currentLevel.Moves != 0)
            {
                dialogMessage += getResources().getString(R.string.moves_challenge) + " " + currentLevel.Moves;
            }
        }
        //No challenges
        else
        {
            // With zero challenges, checkChallenges never reports all of them done, so such a
            // level ends only by timer, by moves or by leaving.
            challenges_container.setVisibility(FrameLayout.GONE);
            challengesQuantity = 0;
        }
    }

    /**
     * Builds the missions dialog from dialogMessage and from the level's duration and moves;
     * closing it in any way runs the dismiss listener that starts play.
     */
    private void InitChallengesDialog()
    {
        challengesDialog = new Dialog(MainActivity.getInstance,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        challengesDialog.setContentView(R.layout.dialog_missons_layout);
        challengesDialog.setTitle("MISSIONS");

        TextView textView = (TextView) challengesDialog.findViewById(R.id.challengesDialog);
        TextView time_missionsDialog_textView = (TextView) challengesDialog.findViewById(R.id.time_missionDialog_textView);
        TextView moves_missionsDialog_textView = (TextView) challengesDialog.findViewById(R.id.moves_missionDialog_textView);
        TextView dialogTitle =  (TextView) challengesDialog.findViewById(R.id.dialog_missions_title);
        Button btnOk = (Button) challengesDialog.findViewById(R.id.dialogOk);

        if(MainActivity.isTablet)
        {
            // Tablets get wider title padding and larger sp text sizes throughout the dialog.
            dialogTitle.setPadding(200,20,200,20);
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            time_missionsDialog_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            moves_missionsDialog_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        }


        if(gameLanguage.equals("Arabic"))
        {
            textView.setGravity(Gravity.RIGHT);
            dialogTitle.setTypeface(jozoor);
            textView.setTypeface(jozoor);
            time_missionsDialog_textView.setTypeface(jozoor);
            moves_missionsDialog_textView.setTypeface(jozoor);
            btnOk.setTypeface(jozoor);

            //Change custom fonts
            ((TextView)getView().findViewById(R.id.timeLeftTitle)).setTypeface(jozoorFlat);
            ((TextView)getView().findViewById(R.id.movesLeftTitle)).setTypeface(jozoorFlat);
        }
        else
        {
            textView.setTypeface(lato);
            dialogTitle.setTypeface(kgsTypeFace);
            time_missionsDialog_textView.setTypeface(kgsTypeFace);
            moves_missionsDialog_textView.setTypeface(kgsTypeFace);
            btnOk.setTypeface(kgsTypeFace);

            //Change custom fonts
            ((TextView)getView().findViewById(R.id.timeLeftTitle)).setTypeface(lato);
            ((TextView)getView().findViewById(R.id.movesLeftTitle)).setTypeface(lato);
        }

        //Set the mission message
        textView.setText(dialogMessage);

        //Put game timer
        if(currentLevel.Duration > 0)
        {
            // Example: a Duration of 90 gives 90000 ms, shown as 1 minute and 90 − 60 = 30
            // seconds, that is "1:30". A level with no duration leaves this field as the layout
            // sets it.
            long milliseconds = currentLevel.Duration * 1000;

            time_missionsDialog_textView.setText(String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))));
        }

        //Put moves count
        if(currentLevel.Moves > 0)
        {
            // Only positive move limits are written into the dialog.
            moves_missionsDialog_textView.setText(Integer.toString(currentLevel.Moves));
        }

        //Set Ok button handle
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The OK button only closes the dialog; all the start-up work is in the dismiss
                // listener.
                challengesDialog.dismiss();
            }
        });

        //When the dialog is closed, start the timer, play Go Sound and draw the board with animation
        challengesDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // The static flags are set first, so that from here on onPause, onResume and
                // onKeyDown treat the game as running.
                isGameStarted = true;
                isGameEnded = false;

                PlaySounds.StopMusic();

                challengesDialog.dismiss();
                gameMainLayout.setVisibility(LinearLayout.VISIBLE);
                startBoardAnimation();

                //Start the game clock
                StartGameTimer(currentLevel.Duration * 1000);

                PlaySounds.PlayStartGameSound(MainActivity.getInstance);
            }
        });
    }

    /**
     * Creates one tile per character of the board string. Each tile is a FrameLayout holding the
     * letter's score and the letter, tagged with the letter so that MakeMove can build words from
     * tags. Tiles start at scale zero and stay invisible until startBoardAnimation grows them.
     */
    public void DrawBoard()
    {
        //instead of android:layout_margin="6dp"
        int ltr_rtl_letters_margin = 6;

        if(MainActivity.getInstance != null)
        {
            // Density converts dp to pixels: at density 3, the 6 dp margin becomes 18 px and the
            // 15 dp padding 45 px.
            float scale = MainActivity.getInstance.getResources().getDisplayMetrics().density;
            ltr_rtl_letters_margin = (int) (6 * scale);
            leftRightPadding = (int) (15 * scale);
            topBottomPadding = (int) (0 * scale);
        }
        else
        {
            leftRightPadding = 15;
            topBottomPadding = 0;
        }

        //Get device dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.getInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceScreenWidth = dm.widthPixels;

        // Phone tile side is a quarter of the screen width, using integer division, minus three
        // margins. Example: 1080 px wide at density 3 gives 1080/4 − 3 × 18 = 270 − 54 = 216 px.
        float btnDimen = (deviceScreenWidth / 4) - (ltr_rtl_letters_margin * 3);

        //if the device is a tablet
        if(MainActivity.isTablet)
        {
            // Tablet tiles share half the screen width. Example: 1600 px at density 2 gives
            // 1600/2/4 − 4 × 12 = 200 − 48 = 152 px.
            btnDimen = (deviceScreenWidth / 2) / 4;
            btnDimen -= ltr_rtl_letters_margin * 4;
        }

        // A local handler, separate from the field of the same name, used here only for the score
        // of each letter.
        ScoreCalculateHandler scoreCalculateHandlerClass = new ScoreCalculateHandler(gameLanguage);

        for(int i = 0; i < currentLevel.Board.Board.length(); i++)
        {
            Character character = currentLevel.Board.Board.charAt(i);

            GridLayout.LayoutParams frameLayoutParameters = new GridLayout.LayoutParams();

            // Indices 0, 4, 8 and 12 are the first of each group of four and get no left margin;
            // 3, 7, 11 and 15 are the last and get no right margin. The row-major order of four
            // per row matches the 4-by-4 loops in the touch listener.
            if ( i == 0 || i == 4 || i == 8 || i == 12)
                frameLayoutParameters.setMargins(0, ltr_rtl_letters_margin, ltr_rtl_letters_margin, ltr_rtl_letters_margin);
            else if ( i == 3 || i == 7 || i == 11 || i == 15)
                frameLayoutParameters.setMargins(ltr_rtl_letters_margin, ltr_rtl_letters_margin, 0, ltr_rtl_letters_margin);
            else
                frameLayoutParameters.setMargins(ltr_rtl_letters_margin, ltr_rtl_letters_margin, ltr_rtl_letters_margin, ltr_rtl_letters_margin);

            frameLayoutParameters.width = (int)btnDimen;
            frameLayoutParameters.height = (int)btnDimen;

            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.CENTER;

            FrameLayout btnLetter = new FrameLayout(MainActivity.getInstance);
            // Scale zero hides the tile until the start animation grows it.
            btnLetter.setScaleX(0f);
            btnLetter.setScaleY(0f);
            btnLetter.setBackgroundResource(R.drawable.letter);
            btnLetter.setLayoutParams(frameLayoutParameters);
            btnLetter.setPadding(5,5,5,5);
            // Tiles take no clicks themselves; the grid's touch listener decides which tile the
            // finger is on.
            btnLetter.setClickable(false);
            // The tag is the letter as a one-character string, which MakeMove appends to the word.
            btnLetter.setTag(Character.toString(character));

            TextView letterScoreTextView = new TextView(MainActivity.getInstance);
            letterScoreTextView.setTextSize(15);
            letterScoreTextView.setTextColor(Color.parseColor("#353535"));

            //Add score
            letterScoreTextView.setText(Integer.toString(scoreCalculateHandlerClass.GetSingleLetterScore(character, gameLanguage)));
            // The score label is added first, with no layout params of its own, and the centred
            // letter is added on top of it.
            btnLetter.addView(letterScoreTextView);

            //Add letter
            TextView letterTextView = new TextView(MainActivity.getInstance);
            letterTextView.setTextSize(30);
            letterTextView.setTextColor(Color.parseColor("#353535"));

            if(MainActivity.isTablet)
                letterTextView.setTextSize(40);

            if(gameLanguage.equals("English"))
                letterScoreTextView.setTypeface(lato);
            else
            {
                //For Arabic fonts
                letterTextView.setTextSize(27);
                letterScoreTextView.setTypeface(jozoorFlat);
                letterTextView.setTypeface(jozoorFlat);
            }

            letterTextView.setLayoutParams(textViewParams);
            letterTextView.setText(Character.toString(character));
            btnLetter.addView(letterTextView);

            //Add button into GridLayout
            lettersLayout.addView(btnLetter);
        }
    }

    /**
     * Each tile gets a delay 40 ms larger than the tile before it: 40, 80 and so on up to 640 for
     * the sixteenth tile.
     */
    private void startBoardAnimation()
    {
        long delay = 40;

        for ( int i = 0; i < lettersLayout.getChildCount(); i++)
        {
            final FrameLayout frame = (FrameLayout) lettersLayout.getChildAt(i);
            playAnimations.ScaleWithDelay(0f, 1.1f, 1f, false, 700, frame, delay);
            delay += 40;
        }
    }

    /**
     * Plays the win or loss sound, shrinks the tiles from last to first, and slides the action bar
     * up and the word, found-words and challenge panels 2000 px to the left. When tile 0's shrink
     * ends, it saves progress and posts navigation to the score screen.
     */
    private void BeginEndGameAnimation(final boolean completed)
    {
        final LinearLayout textViewShowWords_container = (LinearLayout) MainActivity.getInstance.findViewById(R.id.textViewShowWords_container);
        final RelativeLayout actionBar = (RelativeLayout) MainActivity.getInstance.findViewById(R.id.actionBarGameLayout);

        if (!completed)
            PlaySounds.PlayLostSound(MainActivity.getInstance);
        else
            PlaySounds.PlayWinSound(MainActivity.getInstance);

        // With sixteen tiles, children 15 down to 1 get delays of 30, 60 and so on up to 450, and
        // the loop leaves delay at 480 for child 0's set.
        long delay = 30;

        // The loop stops before index 0 on purpose, because child 0 is animated by
        // endGameAnimatorSet below.
        for(int i= lettersLayout.getChildCount() - 1; i > 0 ; i--)
        {
            final FrameLayout frame = (FrameLayout) lettersLayout.getChildAt(i);
            playAnimations.ScaleWithDelay(1f, 1.1f, 0f, false, 700, frame, delay);
            delay += 30;
        }

        AnimatorSet endGameAnimatorSet = new AnimatorSet();

        // The offsets are measured from the current translation, so a view that has already moved
        // still moves a further 2000 px.
        ObjectAnimator upActionBarAnim = ObjectAnimator.ofFloat(actionBar, "translationY", actionBar.getTranslationY(),
                actionBar.getTranslationY() - 2000);
        upActionBarAnim.setDuration(1000);
        upActionBarAnim.start();

        ObjectAnimator rightToLeftAnim = ObjectAnimator.ofFloat(textViewShowWords_container, "translationX", textViewShowWords_container.getTranslationX(),
                textViewShowWords_container.getTranslationX() - 2000);

        rightToLeftAnim.setDuration(1000);
        rightToLeftAnim.start();

        if(MainActivity.isTablet)
        {
            LinearLayout words_containerTabletLinearLayout = (LinearLayout) MainActivity.getInstance.findViewById(R.id.inGameFoundWords);

            ObjectAnimator foundWordsRightToLeftAnim = ObjectAnimator.ofFloat(words_containerTabletLinearLayout, "translationX", words_containerTabletLinearLayout.getTranslationX(),
                    words_containerTabletLinearLayout.getTranslationX() - 2000);

            foundWordsRightToLeftAnim.setDuration(1000);
            foundWordsRightToLeftAnim.start();
        }

        ObjectAnimator endGameAnimX = ObjectAnimator.ofFloat(lettersLayout.getChildAt(0), "scaleX", 1f, 1.1f, 0.f);
        ObjectAnimator endGameAnimY = ObjectAnimator.ofFloat(lettersLayout.getChildAt(0), "scaleY", 1f, 1.1f, 0.f);
        // A start delay of 480 ms plus a 700 ms duration puts the end callback about 1180 ms after
        // this method runs, on a sixteen-tile board.
        endGameAnimatorSet.setStartDelay(delay);

        ObjectAnimator challengesContainerRightToLeftAnim = ObjectAnimator.ofFloat(challenges_container, "translationX", challenges_container.getTranslationX(),
                challenges_container.getTranslationX() - 2000);
        challengesContainerRightToLeftAnim.setDuration(1000);
        challengesContainerRightToLeftAnim.start();

        endGameAnimatorSet.playTogether(endGameAnimX,endGameAnimY);
        endGameAnimatorSet.setDuration(700);
        endGameAnimatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Only a completed level raises the stored passed-level count for its language,
                // and only upward. Example: completing level 7 with 5 stored saves 7, and
                // completing level 3 later leaves 7.
                isGameEnded = true;

                //Save Levels
                if(completed)
                {
                    //Update info
                    if(gameLanguage.equals("Arabic"))
                    {
                        //Check if the passed Arabic levels was updated.
                        if(preferences.getPassedArabicLevels() < currentLevel.Number)
                            preferences.setPassedArabicLevels(currentLevel.Number);
                    }
                    else
                    {
                        //Check if the passed English levels was updated.
                        if(preferences.getPassedEnglishLevels() < currentLevel.Number)
                            preferences.setPassedEnglishLevels(currentLevel.Number);
                    }
                }

                // Navigation is posted through pauseHandler, which onPause pauses and onResume
                // resumes, instead of being run straight from the animation callback.
                pauseHandler.postOnResume(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The score screen receives the level, the found words, the total score
                        // and the win flag.
                        FragmentHandler.NavigateFragment(getFragmentManager(), ScoreFragment.newInstance(currentLevel, foundWords, result, completed),
                                "Score", false);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        endGameAnimatorSet.start();
    }

    /**
     * Records the requested time in lastMilliSeconds first, then starts a one-second countdown
     * only when that time is positive and play is not paused. Otherwise no countdown starts here
     * and the timer text shows the infinity sign; a level with Duration 0 shows that sign.
     */
    private void StartGameTimer(long milliSeconds)
    {
        lastMilliSeconds = milliSeconds;

        if(milliSeconds > 0 && isPaused == false)
        {
            //Cancel the older timer
            if(timer != null)
                timer.cancel();
            timer = null;

            timer = new CountDownTimer(milliSeconds,1000)
            {
                public void onTick(long millisUntilFinished)
                {
                    // The guard keeps lastMilliSeconds positive, so a restart after a pause always
                    // has some time left. Example: a 60 s level paused after about twenty ticks
                    // resumes from about 40000 ms.
                    if(isPaused == false && lastMilliSeconds > 1000)
                        lastMilliSeconds -= 1000;

                    //If the seconds less than 10
                    if(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) < 10)
                    {
                        // The test uses total seconds, so the tick sound and the challenges icon
                        // fade run only in the last ten seconds of the whole countdown.
                        PlaySounds.PlayClockTickSound(MainActivity.getInstance);

                        if(!isAllChallengesCompleted)
                            playAnimations.Alpha(challengesIcon,500, 1, .7f);
                    }

                    // Shows only the seconds within the current minute: with 75000 ms left it
                    // shows 75 − 60 = "15".
                    timerTextView.setText(Long.toString(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish()
                {
                    // Timer expiry ends the game as a loss; EndGame returns at once if the game
                    // has already ended.
                    timerTextView.setText("done!");
                    EndGame(false);
                }
            };

            timer.start();
        }
        else
            timerTextView.setText("\u221E");
    }

    /**
     * MoveChecker sets this when the finger returns to the previous tile, and MakeMove reads it
     * and then clears it, so it lasts for one move.
     */
    boolean backMove;

    /**
     * Applies a move that MoveChecker accepted: a back move drops the last letter and a forward
     * move appends clickedLetter's tag. Both kinds update the pitch, the sound, the tile
     * backgrounds and lastX and lastY.
     */
    private void MakeMove()
    {
        // Example: with path A, B, C, the finger moves back onto B. C's background is restored,
        // the word goes from "ABC" to "AB", C leaves clickedLetters_List and B becomes lastLetter.
        if(backMove)
        {
            if(pitch > 0.4f)
                pitch -= 0.10666666666666666666666666666667f;

            if(!isPadded) {
                wordTextView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
                isPadded = true;
            }

            PlaySounds.PlayLetterSound(pitch,MainActivity.getInstance);

            clickedLetter.setBackgroundResource(R.drawable.letter_pressed);

            if(MainActivity.isTablet == false)
                playAnimations.Scale(1f, 1.3f, false, 200, clickedLetter, false);
            else
                playAnimations.Scale(1f, 1.f, false, 200, clickedLetter, false);

            // In a back move, lastLetter is the tile being left, so it gets the plain background
            // again.
            if ( lastLetter != null )
            {
                lastLetter.setBackgroundResource(R.drawable.letter);
                if(MainActivity.isTablet == false)
                    playAnimations.Scale(1f, 1f, false, 200, lastLetter, false);
                else
                    playAnimations.Scale(1f, 1.1f, false, 200, lastLetter, false);
            }

            if(word.length() > 0)
                word = word.substring(0, word.length() - 1);

            wordTextView.setText(word);

            if(clickedLetters_List.contains(lastLetter))
                clickedLetters_List.remove(lastLetter);

            lastLetter = clickedLetter;
            lastX = currentX;
            lastY = currentY;

        }
        else
        {
            // In a forward move, both the new tile and the previous one keep the pressed
            // background, so the whole path stays highlighted.
            if(pitch < 2)
                pitch += 0.10666666666666666666666666666667f;

            if(!isPadded)
            {
                wordTextView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
                isPadded = true;
            }

            PlaySounds.PlayLetterSound(pitch,MainActivity.getInstance);

            clickedLetter.setBackgroundResource(R.drawable.letter_pressed);

            if(MainActivity.isTablet == false)
                playAnimations.Scale(1f, 1.3f, false, 200, clickedLetter, false);
            else
                playAnimations.Scale(1f, 1.1f, false, 200, clickedLetter, false);

            if ( lastLetter != null ) {
                lastLetter.setBackgroundResource(R.drawable.letter_pressed);

                if(MainActivity.isTablet == false)
                    playAnimations.Scale(1.3f, 1f, false, 200, lastLetter, false);
                else
                    playAnimations.Scale(1.1f, 1f, false, 200, lastLetter, false);
            }

            // The tag holds the tile's letter, set in DrawBoard.
            word += clickedLetter.getTag().toString();

            wordTextView.setText(word);
            lastLetter = clickedLetter;

            // The contains check keeps a tile from being listed twice.
            if(!clickedLetters_List.contains(clickedLetter))
                clickedLetters_List.add(clickedLetter);

            lastX = currentX;
            lastY = currentY;
        }
        backMove = false;
    }

    /**
     * Accepts a forward step onto a tile that is not yet in the path and lies within one row and
     * one column of the last tile, diagonals included, or onto any tile when the path is empty.
     * Returning onto the second-to-last tile of the path is accepted as a back move. Example: from
     * (1,1), (2,2) is accepted and (3,1) is not.
     */
    private boolean MoveChecker()
    {
        boolean moveAvailable = false;

        // A null clickedLetter, meaning no tile was hit, matches neither branch. Resting on the
        // current end of the path fails the first branch, and it is not the second-to-last tile
        // either, so it repeats no move.
        if ( clickedLetter != null && clickedLetter != lastLetter && !clickedLetters_List.contains(clickedLetter))
        {
            //100 means no letter was selected yet
            if ( lastX == 100 || lastY == 100)
                return true;

            if ((lastX + 1 == currentX || lastX - 1 == currentX || lastX == currentX) && (lastY + 1 == currentY || lastY - 1 == currentY || lastY == currentY))
                return true;
        }
        //Going back onto the previous letter removes the last one
        else if ( clickedLetters_List.size() > 1 && clickedLetter == clickedLetters_List.get(clickedLetters_List.size() - 2) )
        {
            backMove = true;
            moveAvailable = true;
        }
        return moveAvailable;
    }

    /**
     * Runs when the finger lifts. A word of two or more letters is checked for repeats and then
     * against the solved board's word list, and a valid one goes to FoundMatch. The current path
     * is then reset whether or not a word was made.
     */
    private void EndMove()
    {
        boolean alreadyFound = false;

        wordTextView.setPadding(0, 0, 0, 0);
        isPadded = false;

        // A single letter or no letter plays no sound and uses no move.
        if ( word.length() > 1) {

            WordClass wordClass = new WordClass();
            wordClass.Word = word;
            wordClass.CharsPositions = charsPositions;

            for (WordClass tempWord : foundWords) {
                if (tempWord.Word.equals(word)) {
                    alreadyFound = true;
                }
            }

            if (!alreadyFound) {
                boolean isCorrectWord = false;

                // Board.Words is the list SolveBoard built in the background; the search stops at
                // the first equal entry.
                for (WordClass boardWord : currentLevel.Board.Words) {
                    if (boardWord.Word.equals(wordClass.Word))
                    {
                        FoundMatch( wordClass );
                        isCorrectWord = true;
                        break;
                    }
                }

                if(!isCorrectWord)
                    PlaySounds.PlayWrongSound(MainActivity.getInstance);
            }
            else
                PlaySounds.PlayWrongSound(MainActivity.getInstance);

            //Check if there is a move limit.
            if(currentLevel.Moves != 0)
            {
                // A move is used for any word of two or more letters, whether it is valid, invalid
                // or already found. It is counted after the word is checked, so a last move whose
                // word completes the last challenge wins.
                maxMoves--;

                maxMovesTextView.setText(Integer.toString(maxMoves));

                // Reaching zero ends the game, as a win only if isAllChallengesCompleted. With
                // five or fewer moves left, the counter pulses and turns red.
                if(maxMoves == 0)
                {
                    //Check if all challenges was completed.
                    if(isAllChallengesCompleted)
                        EndGame(true);
                    else
                        EndGame(false);
                }
                else if(maxMoves <= 5)
                {
                    playAnimations.Scale(1f,1.5f,true,400, maxMovesTextView, true);
                    playAnimations.ChangeTextColor(Color.WHITE, Color.RED, true, 400, maxMovesTextView, true);
                }
                else
                    playAnimations.Scale(1f,1.3f,false,300, maxMovesTextView, true);
            }
        }

        // The reset below runs after every lift, so the next touch starts a new word.
        wordTextView.setText("");

        pitch = 0.4f;
        word = "";

        charsPositions = new ArrayList<>();

        for (FrameLayout frame : clickedLetters_List)
            frame.setBackgroundResource(R.drawable.letter);

        // lastLetter here is the last tile of the path, scaled back before it is replaced.
        if(MainActivity.isTablet == false)
            playAnimations.Scale(1.3f, 1f, false, 200, lastLetter, false);
        else
            playAnimations.Scale(1.1f, 1f, false, 200, lastLetter, false);

        // A fresh placeholder, as in InitNewGame, so the next first touch passes MoveChecker's
        // comparison.
        lastLetter = new FrameLayout(MainActivity.getInstance);
        clickedLetters_List = new ArrayList<>();

        // Back to the sentinel 100, so the next tile touched is accepted as the start of a word.
        lastX = 100;
        lastY = 100;
        currentX = 100;
        currentY = 100;
    }

    /**
     * Called by FoundMatch with each newly found valid word, after result already includes that
     * word's score, so the score target sees the new total. Each kind of challenge updates its own
     * tagged TextView, and completions add to completedChallengesQuantity.
     */
    private void checkChallenges(String wordForTest)
    {
        //Check if there is Word Length challenges.
        if(currentLevel.WordsQuantityChallengeClasses != null && currentLevel.WordsQuantityChallengeClasses.size() > 0)
        {
            for (WordsQuantityChallengeClass oneWordsQuantityChallengeClass : currentLevel.WordsQuantityChallengeClasses)
            {
                //Make sure that the word is valid
                if(oneWordsQuantityChallengeClass.Completed == false && wordForTest.length() == oneWordsQuantityChallengeClass.WordLength)
                {
                    // Example: with Quantity 3 and WordLength 4, after two four-letter words the
                    // text asks for 3 − 2 = 1 more; the third such word marks the challenge done,
                    // in yellow with a tick.
                    oneWordsQuantityChallengeClass.FoundWordsQuantity++;

                    String challengeText = getResources().getString(R.string.find) + " " + (oneWordsQuantityChallengeClass.Quantity - oneWordsQuantityChallengeClass.FoundWordsQuantity) + " " +
                            getResources().getString(R.string.words_with) + " " + oneWordsQuantityChallengeClass.WordLength + " " +
                            getResources().getString(R.string.characters) +".";

                    TextView challengeTxtView = (TextView)challengesLayout.findViewWithTag("wordChallenge"+ oneWordsQuantityChallengeClass.WordLength);
                    challengeTxtView.setText(challengeText);

                    // Once Completed is true, the first test in this loop skips the challenge, so
                    // it stops counting.
                    if(oneWordsQuantityChallengeClass.FoundWordsQuantity >= oneWordsQuantityChallengeClass.Quantity)
                    {
                        oneWordsQuantityChallengeClass.Completed = true;
                        challengeTxtView.setTextColor(Color.YELLOW);

                        challengeTxtView.setText(challengeText + " \u2713");
                        completedChallengesQuantity++;

                        oneWordsQuantityChallengeClass.FoundWordsQuantity = 0;
                    }
                    else
                        playAnimations.ChangeTextColor(Color.WHITE, Color.YELLOW, false, 800, challengeTxtView, true);
                }
            }
        }

        //Check if there is question challenges
        if(currentLevel.QuestionChallengesClasses != null && currentLevel.QuestionChallengesClasses.size() > 0)
        {
            for (QuestionChallengeClass oneQuestionChallengeClass : currentLevel.QuestionChallengesClasses)
            {
                //If the challenge still not completed
                if (oneQuestionChallengeClass.Completed == false) {
                    // Answer can hold several accepted words separated by spaces, and both sides
                    // are upper-cased before comparing. Example: an Answer of "car auto" accepts
                    // "AUTO" as well as "car".
                    String answer = oneQuestionChallengeClass.Answer.toUpperCase();

                    //Split the answer to get multiple synonyms as the answer
                    final String[] separated = answer.split(" ");

                    for (String aSeparated : separated)
                    {
                        if (wordForTest.toUpperCase().equals(aSeparated))
                        {
                            TextView textView = (TextView) challengesLayout.findViewWithTag("questionChallenge"+ oneQuestionChallengeClass.Question);

                            oneQuestionChallengeClass.Completed = true;
                            textView.setTextColor(Color.YELLOW);
                            textView.setText(oneQuestionChallengeClass.Question + " \u2713");

                            completedChallengesQuantity++;
                            // The break stops at the first matching synonym, so one word completes
                            // a question once; the other questions are still checked.
                            break;
                        }
                    }
                }
            }
        }

        //Check if there is First Letter challenges
        if(currentLevel.FirstLetterChallengeClasses != null && currentLevel.FirstLetterChallengeClasses.size() > 0)
        {
            for (FirstLetterChallengeClass oneFirstLetterChallengeClass : currentLevel.FirstLetterChallengeClasses)
            {
                // startsWith compares case-sensitively, so Letter must match the case of the board
                // letters.
                if (oneFirstLetterChallengeClass.Completed == false && wordForTest.startsWith(oneFirstLetterChallengeClass.Letter))
                {
                    oneFirstLetterChallengeClass.FoundQuantity++;

                    String challengeText = getResources().getString(R.string.find) + " " + (oneFirstLetterChallengeClass.Quantity - oneFirstLetterChallengeClass.FoundQuantity) + " " +
                                            getResources().getString(R.string.words) + " " +
                                            getResources().getString(R.string.starts_with) + " (" + oneFirstLetterChallengeClass.Letter + ")";

                    TextView challengeTxtView = (TextView)challengesLayout.findViewWithTag("firstLetter"+ oneFirstLetterChallengeClass.Letter);
                    challengeTxtView.setText(challengeText);

                    if(oneFirstLetterChallengeClass.FoundQuantity >= oneFirstLetterChallengeClass.Quantity)
                    {
                        oneFirstLetterChallengeClass.Completed = true;
                        challengeTxtView.setTextColor(Color.YELLOW);

                        challengeTxtView.setText(challengeText + " \u2713");
                        completedChallengesQuantity++;

                        oneFirstLetterChallengeClass.FoundQuantity = 0;
                    }
                    else
                        playAnimations.ChangeTextColor(Color.WHITE, Color.YELLOW, false, 800, challengeTxtView, true);
                }
            }
        }

        //Check if there is Score challenge
        if(currentLevel.ScoreChallengeClass != null && currentLevel.ScoreChallengeClass.Completed == false && result >= currentLevel.ScoreChallengeClass.TargetScore)
        {
            // The score challenge is met as soon as the running total reaches or passes the
            // target.
            int targetScore = currentLevel.ScoreChallengeClass.TargetScore;
            String challengeText = getResources().getString(R.string.get) + " " + targetScore + " " + getResources().getString(R.string.points)+".";

            currentLevel.ScoreChallengeClass.Completed = true;

            TextView textView = (TextView) challengesLayout.findViewWithTag("scoreChallenge"+currentLevel.ScoreChallengeClass.TargetScore);
            textView.setTextColor(Color.YELLOW);

            textView.setText(challengeText + " \u2713");
            scoreView.setTextColor(Color.YELLOW);
            completedChallengesQuantity++;
        }

        //Check if all Challenges was completed; a level without challenges has none to complete.
        isAllChallengesCompleted = challengesQuantity > 0 && completedChallengesQuantity >= challengesQuantity;
    }

    /**
     * Adds the word's score to result, records the word, plays a sound chosen by length, lists the
     * word on tablets, updates the challenges and the score text, and ends the game as a win once
     * every challenge is done.
     */
    public void FoundMatch(final WordClass word)
    {
        //Get the word score
        int wordScore = scoreCalculateHandlerClass.GetWordScore(word.Word, gameLanguage);

        //Add the word score to the game result.
        result += wordScore;

        userScore.setText(Integer.toString(result));

        foundWords.add(word);

        // Five letters play one sound, longer words another, and two to four letters a third.
        if(word.Word.length() == 5)
            PlaySounds.PlayCorrectOneSound(MainActivity.getInstance);
        else if(word.Word.length() > 5)
            PlaySounds.PlayCorrectThreeSound(MainActivity.getInstance);
        else
            PlaySounds.PlayCorrectTwoSound(MainActivity.getInstance);

        if(MainActivity.isTablet)
        {
            //Add the word to tablet foundWords container
            LinearLayout foundWordLinearLayout = new LinearLayout(MainActivity.getInstance);
            foundWordLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            foundWordLinearLayout.setPadding(20,5,20,5);

            TextView wordTextView = new TextView(MainActivity.getInstance);
            wordTextView.setText(word.Word);
            wordTextView.setTypeface(lato);
            wordTextView.setTextSize(28);
            // This second size call replaces the first, so 22 sp is the size that applies.
            wordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            wordTextView.setTextColor(Color.parseColor("#353636"));

            //word text will take the rest of the space available in the linearLayout
            wordTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));
            wordTextView.setGravity(Gravity.LEFT);


            TextView wordScoreTextView = new TextView(MainActivity.getInstance);
            wordScoreTextView.setText(Integer.toString(wordScore));
            wordScoreTextView.setTypeface(lato);
            wordScoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            wordScoreTextView.setTextColor(Color.parseColor("#353636"));
            wordScoreTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            foundWordLinearLayout.addView(wordTextView);
            foundWordLinearLayout.addView(wordScoreTextView);

            foundWordsContainer.addView(foundWordLinearLayout);

            //Scroll to the end
            getView().findViewById(R.id.foundWordsScrollView).post(new Runnable()
            {
                // Posted, so the scroll runs after the new row has been laid out and the scroll
                // range includes it.
                public void run()
                {
                    ((ScrollView) getView().findViewById(R.id.foundWordsScrollView)).fullScroll(View.FOCUS_DOWN);
                }
            });
        }


        //Check if there are any challenges for the user entered word
        checkChallenges(word.Word);

        //Check if there is Score challenge
        if(currentLevel.ScoreChallengeClass != null)
            scoreView.setText(currentLevel.ScoreChallengeClass.TargetScore + "/" + Integer.toString(result));
        else
            scoreView.setText(Integer.toString(result));

        // The game ends as soon as this word completes the last challenge. EndMove may still count
        // the move afterwards, and EndGame ignores a second call. The score animation below still
        // runs.
        if(isAllChallengesCompleted)
            EndGame(true);

        //Animation
        playAnimations.ChangeTextSize(MainActivity.getInstance, scoreView.getTextSize(), scoreView.getTextSize() + 20, false,300, scoreView);
        playAnimations.ChangeTextColor(Color.WHITE, Color.YELLOW, false, 300, scoreView, true);
    }

    /**
     * Runs for every touch event on the grid. It finds the tile under the finger; down and move
     * events then try to lengthen or shorten the path, and the up event finishes the word.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Built on the first touch because tile positions are known only after layout.
            if(lettersCoordinates == null)
                lettersCoordinates = getViewsCoordinatesAndChildIndex();

            if(btnHeight == 0 || btnWidth == 0 )
            {
                // The hit size is three quarters of tile 0's size, worked out once. Example: a 216
                // px tile gives 216 − 54 = 162.
                btnWidth = lettersLayout.getChildAt(0).getWidth();
                btnWidth = btnWidth - (btnWidth / 4);

                btnHeight = lettersLayout.getChildAt(0).getHeight();
                btnHeight = btnHeight - (btnHeight / 4);
            }

            int i = 0;
            float X = event.getX();
            float Y = event.getY();

            boolean found = false;

            clickedLetter = null;

            // x walks rows and y walks columns, in the same row-major order as the children, so i
            // is the child index for (x, y).
            for(int x=0; x < 4; x++)
            {
                for(int y=0; y < 4; y++)
                {
                    int endX = lettersLayout.getChildAt(i).getLeft() + btnWidth;
                    int endY = lettersLayout.getChildAt(i).getTop() + btnHeight;

                    //TOP
                    int top = lettersLayout.getChildAt(i).getTop();

                    //BOTTOM
                    int bottom = lettersLayout.getChildAt(i).getBottom();

                    //Left
                    int left = lettersLayout.getChildAt(i).getLeft();

                    //Right
                    int right = lettersLayout.getChildAt(i).getRight();

                    // The hit area is a cross. One band runs from the stored quarter-in point to
                    // left + btnWidth across the full tile height; the other does the same
                    // vertically across the full width. With a 216 px tile at left 0, that is x
                    // from 54 to 162 at any height, or y from 54 to 162 at any x; the corners are
                    // left out.
                    if ((X > lettersCoordinates[x][y].X && X < endX && Y > top && Y < bottom ) ||
                        (X > left && X < right && Y > lettersCoordinates[x][y].Y && Y < endY))
                    {
                        clickedLetter = (FrameLayout)lettersLayout.getChildAt(i);
                        found = true;
                        currentX = x;
                        currentY = y;

                        // A position is recorded for every event that lands on a tile, before
                        // MoveChecker decides whether the move counts.
                        charsPositions.add(currentX + "," + currentY);
                        break;
                    }
                    i++;
                }
                if(found)
                    break;
            }

            boolean moveResult = false;

            // Any other action, such as cancel, returns false and leaves the path as it is.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if ( MoveChecker() )
                    {
                        MakeMove();
                        moveResult =  true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ( MoveChecker() )
                    {
                        MakeMove();
                        moveResult =  true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    EndMove();
                    moveResult =  true;
                    break;
            }

            return moveResult;
        }
    };

    /**
     * btnWidth and btnHeight cache the hit size worked out on the first touch; result is the
     * game's running score.
     */
    private int btnWidth, btnHeight,result;
    /**
     * The tile under the finger for the current touch event, or null when no tile was hit.
     */
    private FrameLayout clickedLetter;
    /**
     * Looked up in DrawChallenges and slid off screen by BeginEndGameAnimation.
     */
    FrameLayout challenges_container;
    private GridLayout lettersLayout;

    /**
     * For each tile in child order, stores a Coordinates whose X is the left edge plus a quarter
     * of the width and whose Y is the top edge plus a quarter of the height. The touch listener
     * uses these as the start of its hit bands. Example: a tile at left 300 with width 216 gets X
     * = 300 + 54 = 354.
     */
    private Coordinates[][] getViewsCoordinatesAndChildIndex()
    {
        Coordinates[][] lettersCoordinates = new Coordinates[4][4];

        Coordinates origin = new Coordinates();

        int index = 0;
        for(int row = 0; row < 4; row++ )
        {
            for (int col = 0; col < 4; col++)
            {
                FrameLayout cell = (FrameLayout) lettersLayout.getChildAt(index);

                int quarterWidth = (cell.getRight() - cell.getLeft()) / 4;
                origin.X = quarterWidth + cell.getLeft();

                int quarterHeight = (cell.getBottom() - cell.getTop()) / 4;
                origin.Y = quarterHeight + cell.getTop();

                lettersCoordinates[row][col] = origin;
                // A new object for each cell, so each array slot keeps its own values.
                origin = new Coordinates();

                index++;
           }
        }
        return lettersCoordinates;
    }

    /**
     * Runs on the background thread. It loads the dictionary into MemoryLoad's static set if that
     * set is absent, then asks a BoardSolvingHandler about each dictionary word and collects every
     * WordClass list it returns. The result replaces Board.Words, the list EndMove accepts words
     * from, so a word counts only if contains returned a non-null list for it.
     */
    private void SolveBoard()
    {
        NavigableSet<String> dictionaryWords = MemoryLoad.LoadedDictionaryWords;

        if(MemoryLoad.LoadedDictionaryWords == null)
        {
            MemoryLoad memory = new MemoryLoad(MainActivity.getInstance);
            memory.LoadDictionary(MainActivity.getInstance);
            dictionaryWords = MemoryLoad.LoadedDictionaryWords;
        }

        List<WordClass> validWordClasses = new ArrayList<>();
        BoardSolvingHandler boardSolvingHandlerClass;

        if(currentLevel.Board != null)
        {
            boardSolvingHandlerClass = new BoardSolvingHandler(currentLevel.Board);

            if( dictionaryWords != null)
            {
                for (String word : dictionaryWords)
                {
                    List<WordClass> wordClasses = boardSolvingHandlerClass.contains(word);

                    if(wordClasses != null)
                        validWordClasses.addAll(wordClasses);
                }
            }

            currentLevel.Board.Words = validWordClasses;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // While play is on, marks the game paused, stops the countdown and shows the exit dialog,
        // so returning to the app finds the dialog; the pause handler is paused in every case.
        if(isGameStarted && !isGameEnded)
        {
            isPaused = true;

            if(timer != null)
                timer.cancel();
            exitDialog.show();
        }
        pauseHandler.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The dialog is shown again on resume because onStop dismissed it; music is stopped so
        // only game sounds play.
        if(isGameStarted && !isGameEnded)
        {
            PlaySounds.StopMusic();
            exitDialog.show();
        }

        pauseHandler.resume();
    }

    /**
     * Dismissing the exit dialog here runs its dismiss listener later, when the fragment is no
     * longer resumed, so it starts no countdown; onResume shows the dialog again.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        exitDialog.dismiss();

        // The timer is cleared only once play has begun; the remaining time stays in
        // lastMilliSeconds for the dialog's later restart.
        if(isGameStarted)
        {
            if(timer != null)
                timer.cancel();
            timer = null;
        }
    }

    /**
     * Solves the board off the UI thread, between a loading dialog shown before it runs and
     * StartNewGame run after it finishes.
     */
    class myAsyncTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPostExecute(Void result)
        {
            StartNewGame();
        }

        @Override
        protected void onPreExecute()
        {
            //Initialize and show loading dialog
            loadingDialog = new Dialog(MainActivity.getInstance,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            loadingDialog.setContentView(R.layout.dialog_loading_layout);
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            //Run Animation
            ImageView loadingImageView = (ImageView) loadingDialog.findViewById(R.id.loading_imageView);
            // The loading image's background must be an AnimationDrawable for this cast to
            // succeed.
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingImageView.getBackground();
            frameAnimation.start();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            SolveBoard();
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back stops the countdown and marks play paused. In a timed level that has started, it
        // opens the exit dialog once, and dialogInShow blocks repeats until the dialog closes.
        // Otherwise it ends the game at once, as a win only if every challenge is done. Every key
        // returns false.
        if( keyCode == KeyEvent.KEYCODE_BACK)
        {
            isPaused = true;

            if(timer != null)
                timer.cancel();
            timer = null;

            if(currentLevel.Duration > 0 && isGameStarted)
            {
                if(!dialogInShow)
                {
                    exitDialog.show();
                    dialogInShow = true;
                }
            }
            else
            {
                if(isAllChallengesCompleted)
                    EndGame(true);
                else
                    EndGame(false);
            }
        }
        return false;
    }

    /**
     * Ends the game once: later calls, from a word found during the exit animation or the timer,
     * return at once. Stops the countdown before the exit animation.
     */
    public void EndGame(boolean completed)
    {
        if(isGameEnded)
            return;
        isGameEnded = true;
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
        BeginEndGameAnimation(completed);
    }
}
