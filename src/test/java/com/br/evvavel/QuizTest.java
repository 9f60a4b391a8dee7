/*
 * Each test starts from an empty in-memory database, no signed-in user and reset Common fields.
 * Helpers then write and read that database synchronously, advance the main looper's clock and
 * follow the Intent that each screen starts.
 */
package com.br.evvavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.br.evvavel.Common.Common;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Shared steps of the tests: a fresh process state, the database as the app writes it, and the
 * next screen built from the Intent that the one before started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTest {
    /**
     * putQuestion maps its values to these names by position, so six values set question through
     * type. number has no key, and a ninth value would throw ArrayIndexOutOfBoundsException.
     */
    static final String[] QUESTION_KEYS = {"question", "a", "b", "c", "r", "type", "idol", "picture"};

    @Before
    public void freshProcess() throws Exception {
        // Nulling the private instance field of FirebaseDatabase and FirebaseAuth makes
        // getInstance build a fresh one, since static state would otherwise carry from one test
        // into the next.
        for (Class<?> single : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Common.question_id = null;
        Common.question.clear();
        Common.questions.clear();
        Common.answered.clear();
        Common.joined = "false";
        Common.userId = null;
        Common.score = 0;
        // The host creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static DatabaseReference ref(String path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        // "scores/u1/score" walks root, scores, u1, score.
        for (String name : path.split("/")) {
            ref = ref.child(name);
        }
        return ref;
    }

    static void putQuestion(String id, String... values) {
        for (int i = 0; i < values.length; i++) {
            ref("questions/" + id + "/" + QUESTION_KEYS[i]).setValue(values[i]);
        }
    }

    /**
     * The in-memory Query calls back before addListenerForSingleValueEvent returns, so value[0] is
     * set by then; a missing location or one with children gives null.
     */
    static String value(String path) {
        final String[] value = new String[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    /**
     * Runs every main-looper task due within the span; idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Button answer(PlayActivity play, String text) {
        for (Button button : new Button[]{play.btnA, play.btnB, play.btnC}) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity takes the Intent off the list, so each Intent is read once; that same
     * Intent then builds the screen, so whatever it carries reaches it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
