/*
 * Walks the screens a player passes through, from the sign-in button to the leaderboard, with one
 * test per screen and one run through them all. Each test seeds Common and the in-memory database
 * and builds its screen. It moves the main looper's clock with idle so that timers fire, then
 * checks the state left behind and uses next to confirm which screen comes after.
 */
package com.br.evvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.br.evvavel.Common.Common;
import com.br.evvavel.Model.Question;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * One test a job of the app, each from the screen that the job starts on.
 */
public class JobsTest extends QuizTest {

    @Test
    public void startSignsInAnonymouslyAndOpensTheSplash() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn).performClick();
        // Runs the work that the click posted to the main looper before the checks.
        idle(0);

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), Common.userId);
        next(main, StartActivity.class);
    }

    @Test
    public void splashCreatesTheScoreEntryThenOpensLoading() {
        // Sign-in finishes at once, so the splash finds a current user when it is created.
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(uid, Common.userId);
        // A new entry is written as text: answered is empty, score is "0" and joined is "false".
        assertEquals("", value("scores/" + uid + "/answered"));
        assertEquals("0", value("scores/" + uid + "/score"));
        assertEquals("false", value("scores/" + uid + "/joined"));
        // The bar has moved by 2 s, and by 3 s LoadingActivity has been started and the splash is
        // finishing.
        idle(2000);
        assertTrue(((ProgressBar) start.findViewById(R.id.startProgressBar_id)).getProgress() > 0);
        idle(1000);
        next(start, LoadingActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void loadingReadsTheQuestionsAndTheScoreThenOpensTheGrid() {
        putQuestion("q1", "One?");
        putQuestion("q2", "Two?");
        // q3 is not among the questions, because the answered text is split as it is and not
        // checked against them; the score text "20" becomes the int 20.
        ref("scores/u1/answered").setValue("q1,q3");
        ref("scores/u1/score").setValue("20");
        ref("scores/u1/joined").setValue("true");
        Common.userId = "u1";
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // Questions arrive in key order, so index 1 is q2.
        assertEquals("q2", Common.questions.get(1).getId());
        assertEquals("Two?", Common.questions.get(1).getQuestion());
        assertEquals(Arrays.asList("q1", "q3"), Common.answered);
        assertEquals(20, Common.score);
        assertEquals("true", Common.joined);
        idle(3000);
        next(loading, HomeActivity.class);
        // The grid's adapter holds this list, so a later change in the database must not reach it.
        putQuestion("q3", "Three?");
        assertEquals(2, Common.questions.size());
    }

    @Test
    public void gridShowsAnsweredPicturesAndOpensAnUnansweredQuestion() throws Exception {
        // A real 4x4 PNG on disk gives Picasso something to decode for the answered card.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Common.questions.add(new Question("q1", "", "", "", "", "", "", "", "", "file://" + picture.getPath()));
        Common.questions.add(new Question("q2", "", "", "", "", "", "", "", "", ""));
        Common.answered.add("q1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView_id);
        View answered = grid.getChildAt(0);
        View open = grid.getChildAt(1);
        ImageView image = answered.findViewById(R.id.question_imgView);
        // Picasso decodes on its own threads and delivers after its batch delay.
        for (int i = 0; i < 20 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle(300);
        }

        // An answered card hides its status text and shows its picture, while an open card keeps
        // the status text and is clickable.
        assertEquals(View.GONE, answered.findViewById(R.id.status_textView).getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, open.findViewById(R.id.status_textView).getVisibility());
        open.performClick();
        // The click passes the card's id through Common.question_id, which UploadActivity reads.
        assertEquals("q2", Common.question_id);
        next(home, UploadActivity.class);
    }

    @Test
    public void uploadFetchesTheChosenQuestionThenOpensPlay() {
        putQuestion("q1", "One?");
        putQuestion("q2", "Two?");
        Common.question_id = "q2";
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();

        // Only one of the two stored questions is loaded, so the fetch picks by id rather than
        // reading the whole list.
        assertEquals(1, Common.question.size());
        assertEquals("Two?", Common.question.get(0).getQuestion());
        idle(3000);
        next(upload, PlayActivity.class);
    }

    @Test
    public void playShowsTheQuestionAndARightAnswerScores() {
        Common.question.add(new Question("q1", "Capital?", "Rome", "Oslo", "Lima", "Oslo", "1", "Geography", "", ""));
        Common.userId = "u1";
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity play = controller.get();
        idle(1000);

        assertEquals("Capital?", play.question_textView.getText().toString());
        assertEquals("Geography", play.type_textView.getText().toString());
        assertEquals("00:18", play.counter_textView.getText().toString());
        // Compared as a set, because the test fixes which texts appear but not which button holds
        // each.
        HashSet<String> shown = new HashSet<>();
        for (Button button : new Button[]{play.btnA, play.btnB, play.btnC}) {
            shown.add(button.getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Rome", "Oslo", "Lima")), shown);
        // Leaving and coming back restarts the clock; the first one must not end the question.
        controller.pause().resume();
        // 1000 + 19500 = 20500 ms since creation, which passes the 20000 ms after which
        // clockRunningOutEndsTheQuestion sees a timeout, so the question stays open only if the
        // resume restarted the clock.
        idle(19500);
        assertFalse(play.isFinishing());
        answer(play, "Oslo").performClick();
        // The score and the next screen come only after a delay, so 2 s pass before the checks; a
        // right answer adds 10.
        idle(2000);
        assertEquals(10, Common.score);
        next(play, UpdateActivity.class);
    }

    @Test
    public void rightAnswerFromTheStartIsRecordedAndRanked() {
        // Six values fill question, a, b, c, r and type, in QUESTION_KEYS order.
        putQuestion("q1", "Capital?", "Rome", "Oslo", "Lima", "Oslo", "Geography");
        putQuestion("q2", "Two?");
        // A second entry with a lower score gives the board a row to rank below the player.
        ref("scores/other/score").setValue("5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn).performClick();
        idle(0);
        StartActivity start = next(main, StartActivity.class);
        String uid = Common.userId;
        idle(3000);
        LoadingActivity loading = next(start, LoadingActivity.class);
        idle(3000);
        // Built by hand rather than through next so that the controller is kept for the pause and
        // resume at the end.
        ActivityController<HomeActivity> grid = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup();
        RecyclerView cards = grid.get().findViewById(R.id.recyclerView_id);
        // Card 0 is q1, the first question in key order, and it is not yet answered.
        cards.getChildAt(0).performClick();
        UploadActivity upload = next(grid.get(), UploadActivity.class);
        idle(3000);
        PlayActivity play = next(upload, PlayActivity.class);
        answer(play, "Oslo").performClick();
        idle(2000);
        UpdateActivity update = next(play, UpdateActivity.class);
        ranksActivity ranks = next(update, ranksActivity.class);

        // The entry ends with the one answered id and the score as text, and joined is still what
        // the splash wrote.
        assertEquals("q1", value("scores/" + uid + "/answered"));
        assertEquals("10", value("scores/" + uid + "/score"));
        assertEquals("false", value("scores/" + uid + "/joined"));
        RecyclerView board = ranks.findViewById(R.id.rankRecyclerView_id);
        assertEquals("10", ((TextView) board.getChildAt(0).findViewById(R.id.rankerScore_textView)).getText().toString());
        assertTrue(update.isFinishing());
        // Resuming the grid refreshes its cards, so q1 now shows as answered with its status
        // hidden.
        grid.pause().resume();
        idle(100);
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.status_textView).getVisibility());
    }

    @Test
    public void leaderboardListsEveryEntryHighestFirst() {
        // Only a has a name and joined "true"; c has no joined at all.
        ref("scores/a/name").setValue("Ann");
        ref("scores/a/score").setValue("9");
        ref("scores/a/joined").setValue("true");
        ref("scores/b/answered").setValue("q1");
        ref("scores/b/score").setValue("10");
        ref("scores/b/joined").setValue("false");
        ref("scores/c/answered").setValue("");
        ref("scores/c/score").setValue("9");
        Common.userId = "abcdefghij";
        ranksActivity ranks = Robolectric.buildActivity(ranksActivity.class).setup().get();
        RecyclerView board = ranks.findViewById(R.id.rankRecyclerView_id);

        // b's 10 leads although "10" sorts before "9" as text, so the board does not rank by text
        // order, and the tie at 9 keeps a ahead of c. Only joined "true" shows Yes, and b and c,
        // which have no name, show the names given here.
        String[][] rows = {{"ITZy-hi", "10", "No"}, {"Ann", "9", "Yes"}, {"Solider", "9", "No"}};
        assertEquals(rows.length, board.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            View row = board.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.rankerName_textView)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.rankerScore_textView)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.rankerGrad_textView)).getText().toString());
        }
    }
}
