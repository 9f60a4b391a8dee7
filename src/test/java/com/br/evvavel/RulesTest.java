/*
 * Each test seeds Common or the in-memory database for one branch, builds a single screen, and
 * checks the toast, visibility, finishing flag or data that branch leaves. ShadowToast returns the
 * text of the latest toast.
 */
package com.br.evvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.br.evvavel.Common.Common;
import com.br.evvavel.Model.Question;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths that decide what a player sees, screen by screen.
 */
public class RulesTest extends QuizTest {

    @Test
    public void signedInPlayerGoesStraightOnWithTheirId() {
        FirebaseAuth.getInstance().signInAnonymously();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No idle follows the click, so when a user is already present the id and the next Intent
        // are set during the click itself.
        main.findViewById(R.id.btn).performClick();

        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), Common.userId);
        next(main, StartActivity.class);
    }

    @Test
    public void splashLeavesAnExistingEntryAlone() {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ref("scores/" + uid + "/answered").setValue("q1");
        ref("scores/" + uid + "/score").setValue("30");
        Robolectric.buildActivity(StartActivity.class).setup();

        // When an entry is present the splash writes nothing and joined stays missing; unlike with
        // a new entry, Common.userId is left null.
        assertEquals("q1", value("scores/" + uid + "/answered"));
        assertEquals("30", value("scores/" + uid + "/score"));
        assertNull(value("scores/" + uid + "/joined"));
        assertNull(Common.userId);
    }

    @Test
    public void splashWithoutAPlayerSaysSo() {
        // There is no sign-in, so there is no current user to make an entry for.
        Robolectric.buildActivity(StartActivity.class).setup();

        assertEquals("Can't Create Your Table Score", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsTheSplash() {
        FirebaseAuth.getInstance().signInAnonymously();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(1000);
        ProgressBar bar = start.findViewById(R.id.startProgressBar_id);
        // Progress read after Back and two more seconds is unchanged, which shows that the timer
        // stopped and not only that the screen is finishing.
        int progress = bar.getProgress();
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(2000);

        assertTrue(start.isFinishing());
        assertEquals(progress, bar.getProgress());
    }

    @Test
    public void backStopsTheLoading() {
        putQuestion("q1", "One?");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(3000);

        assertTrue(loading.isFinishing());
        // There is no Intent after 3 s, the time LoadingActivity otherwise waits.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void gridCardsKeepTheirOwnStateWhenScrolled() {
        for (int i = 0; i < 120; i++) {
            Common.questions.add(new Question("q" + i, "", "", "", "", "", "", "", "", ""));
            // Answered in runs of six: i = 7 gives 7 / 6 = 1, which is odd, so q7 is open, while
            // q0 to q5 and q12 to q17 are answered.
            if (i / 6 % 2 == 0) {
                Common.answered.add("q" + i);
            }
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView_id);
        // Scrolling far enough to reuse card views checks that each bind resets the status and the
        // click listener rather than keeping an earlier card's.
        grid.scrollBy(0, 3000);

        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // Ids follow positions, so adapter position p is question qp.
            boolean answered = Common.answered.contains("q" + grid.getChildAdapterPosition(card));
            assertEquals(answered ? View.GONE : View.VISIBLE, card.findViewById(R.id.status_textView).getVisibility());
            assertEquals(!answered, card.hasOnClickListeners());
        }
    }

    @Test
    public void gridClosesWhenNoQuestionLoaded() {
        // Common.questions is empty here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("We Are Sorry, Something Went Wrong !! Please Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFromTheGridClearsTheQuestions() {
        Common.questions.add(new Question("q1", "", "", "", "", "", "", "", "", ""));
        Common.questions.add(new Question("q2", "", "", "", "", "", "", "", "", ""));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // Back empties the shared list, so a later load starts from nothing.
        assertTrue(Common.questions.isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void wrongAnswerEndsTheQuestion() {
        Common.question.add(new Question("q1", "Capital?", "Rome", "Oslo", "Lima", "Oslo", "", "", "", ""));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // Rome is wrong because r is Oslo.
        answer(play, "Rome").performClick();

        assertEquals("Incorrect!!", ShadowToast.getTextOfLatestToast());
        // The toast comes at once; one more second ends the screen, clears Common.question and
        // leaves the score at 0.
        idle(1000);
        assertTrue(play.isFinishing());
        assertTrue(Common.question.isEmpty());
        assertEquals(0, Common.score);
    }

    @Test
    public void clockRunningOutEndsTheQuestion() {
        Common.question.add(new Question("q1", "Capital?", "Rome", "Oslo", "Lima", "Oslo", "", "", "", ""));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // Twenty seconds of looper time run the clock out with no answer given.
        idle(20000);

        assertEquals("TimeOut", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
    }

    @Test
    public void pictureReplacesTheTextAndAnEmptyAnswerHidesItsButton() {
        // c is empty and idol points at a file that does not exist; hidden is counted before the
        // image load has had any time.
        Common.question.add(new Question("q1", "Who?", "Ann", "Bo", "", "Bo", "", "", "file:///none.png", ""));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        int hidden = 0;
        for (Button button : new Button[]{play.btnA, play.btnB, play.btnC}) {
            hidden += button.getVisibility() == View.GONE ? 1 : 0;
        }
        idle(5000);

        // The image area stays visible even though the file cannot be read.
        assertEquals(1, hidden);
        assertEquals(View.GONE, play.question_textView.getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.img_linearLayout).getVisibility());
    }

    @Test
    public void playWithoutAQuestionSaysSo() {
        // Common.question is empty, so there is nothing to show.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();

        assertEquals("No Connection, Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
    }
}
