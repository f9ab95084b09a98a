/*
 * Drives MainActivity under Robolectric on the main-looper clock. Each test calls launch, which
 * builds the activity and idles two seconds so the remote fetch callback and delayed checks run.
 * The test then acts through the view, menu and preference helpers and reads the outcome from
 * views, toasts, dialogs and started intents. Network state comes from the shadow
 * ConnectivityManager, remote settings from a properties file named by the remote.config system
 * property, and saved values from the Fetchv and higher preference files. The property, seeded
 * preferences and offline state must all be set before launch, since the activity reads them while
 * starting.
 */
package talvofen.percentagedifferencecalculator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The share link the activity uses when neither a fetch nor saved preferences supply another
     * one.
     */
    static final String SHARE_LINK = "https://play.google.com/store/apps/details?id=talvofen.percentagedifferencecalculator";

    /**
     * Set by launch, and every helper below reads views from this instance, so launch must come
     * first in each test.
     */
    MainActivity activity;

    /**
     * Unsets the property so that a later test's fetch fails and falls back to saved preferences,
     * whatever order the tests run in.
     */
    @After
    public void clearRemote()
    {
        System.clearProperty("remote.config");
    }

    /** Launches MainActivity and runs the fetch callback and the checks two seconds later. */
    MainActivity launch()
    {
        // setup drives create, start and resume, so the menu and startup work have run before the
        // clock is advanced.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    SharedPreferences prefs(String name)
    {
        // These are the same preference files the activity writes, so tests can seed values before
        // launch and read them after.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    void goOffline()
    {
        // A null active network makes the activity's connectivity checks report offline for every
        // later launch and click in the same test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    <T extends View> T view(int id)
    {
        // The view type is inferred from the caller, so asking for the wrong type fails with
        // ClassCastException where the result is used.
        return activity.findViewById(id);
    }

    void calculate(String a, String b)
    {
        ((EditText) view(R.id.ea)).setText(a);
        ((EditText) view(R.id.eb)).setText(b);
        // Both fields are filled before the click, and setting their text already hides any
        // earlier result, so each call checks a fresh calculation.
        view(R.id.bcalc).performClick();
    }

    String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    /** The intent inside the chooser that MainActivity started last. */
    Intent chosen()
    {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch
        // and never the same one twice.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startShowsInputsAndHidesResults()
    {
        launch();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, view(R.id.bcalc).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bclear).getVisibility());
        assertEquals(View.GONE, view(R.id.rrl).getVisibility());
        assertEquals(View.GONE, view(R.id.bsend).getVisibility());
        assertEquals(View.GONE, view(R.id.updatee).getVisibility());
    }

    @Test
    public void calculateShowsDifferenceAndPercentage()
    {
        launch();
        calculate("10", "20");
        assertEquals("10", text(R.id.dc));
        // Worked example: |10 - 20| = 10, mean (10 + 20) / 2 = 15, and 10 / 15 × 100 = 66.6667 to
        // four decimal places.
        assertEquals("66.6667%", text(R.id.pdc));
        assertEquals(View.VISIBLE, view(R.id.rrl).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bsend).getVisibility());
    }

    @Test
    public void calculateRejectsEmptyOrZeroInput()
    {
        launch();
        // Two empty fields are ignored, and neither field is marked.
        calculate("", "");
        assertNull(((EditText) view(R.id.ea)).getError());
        assertNull(((EditText) view(R.id.eb)).getError());

        // A zero value is rejected: the field is cleared and marked with an error.
        calculate("0", "5");
        assertEquals("", text(R.id.ea));
        assertEquals("Invalid Input", ((EditText) view(R.id.ea)).getError().toString());

        calculate("5", "");
        assertEquals("Invalid Input", ((EditText) view(R.id.eb)).getError().toString());

        // A lone dot is rejected too, and none of these attempts shows a result or adds to
        // calcCount.
        calculate(".", "5");
        assertEquals("Invalid Input", ((EditText) view(R.id.ea)).getError().toString());
        assertEquals(View.GONE, view(R.id.rrl).getVisibility());
        assertEquals(0, activity.calcCount);
    }

    @Test
    public void clearEmptiesInputsAndResults()
    {
        launch();
        calculate("10", "20");
        view(R.id.bclear).performClick();
        assertEquals("", text(R.id.ea));
        assertEquals("", text(R.id.eb));
        assertEquals("", text(R.id.pdc));
        assertEquals(View.GONE, view(R.id.rrl).getVisibility());
    }

    @Test
    public void editingHidesResult()
    {
        launch();
        calculate("10", "20");
        ((EditText) view(R.id.eb)).append("0");
        assertEquals("", text(R.id.pdc));
        assertEquals(View.GONE, view(R.id.rrl).getVisibility());
        assertEquals(View.GONE, view(R.id.bsend).getVisibility());
    }

    @Test
    public void shareResultSendsTheResultWithTheShareLink()
    {
        launch();
        // Before any calculation, sharing only shows a toast and starts nothing.
        view(R.id.bsend).performClick();
        assertEquals("Nothing to Share", ShadowToast.getTextOfLatestToast());

        calculate("10", "20");
        view(R.id.bsend).performClick();
        assertEquals("The percentage difference between 10 and 20 is 66.6667%.\n\nPercentage Difference Calculator App\n@\n" + SHARE_LINK,
                chosen().getStringExtra(Intent.EXTRA_TEXT));

        // Going offline after a result exists shows that the connectivity check blocks sharing
        // even when there is something to share.
        goOffline();
        view(R.id.bsend).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteSettingsShowUpdateAndReplaceLinks() throws Exception
    {
        File file = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(file))
        {
            writer.write("Fetching=YES\nUpdateApp_Version=2.0\nUpdateApp_Link=https://update.example/app\nUpdateApp_Name=Get 2.0\n"
                    + "App_Share_Link=https://share.example/app\nMore_Apps=https://more.example/apps\n");
        }
        // The property must name the file before launch, because the fetch runs while the activity
        // starts.
        System.setProperty("remote.config", file.getPath());
        launch();

        // Version 2.0 differs from the app's 1.4, so the update row shows with the fetched button
        // text, and the fetched values are saved for use when a later fetch fails.
        assertEquals(View.VISIBLE, view(R.id.updatee).getVisibility());
        assertEquals("Get 2.0", text(R.id.bupdate));
        assertEquals("2.0", prefs("Fetchv").getString("SPupdate_version", null));
        assertEquals("https://more.example/apps", prefs("higher").getString("moreapps", null));

        view(R.id.bupdate).performClick();
        assertEquals("https://update.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.Share);
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("\n@\nhttps://share.example/app"));
    }

    @Test
    public void failedFetchRestoresSavedValuesAndLinks()
    {
        // commit writes synchronously, so the values are stored before launch. With remote.config
        // unset the fetch fails, and these saved values drive the update button and the share
        // link.
        prefs("Fetchv").edit().putString("SPupdate_version", "2.0").putString("SPupdate_name", "Get 2.0").commit();
        prefs("higher").edit().putString("appsharelink", "https://saved.example/app").commit();
        launch();

        assertEquals("Get 2.0", text(R.id.bupdate));
        assertEquals(View.VISIBLE, view(R.id.updatee).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.Share);
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith("\n@\nhttps://saved.example/app"));
    }

    @Test
    public void updateIsHiddenForTheSameVersionOrOffline()
    {
        // A saved version equal to the app's 1.4 hides the update row.
        prefs("Fetchv").edit().putString("SPupdate_version", "1.4").commit();
        launch();
        assertEquals(View.GONE, view(R.id.updatee).getVisibility());

        prefs("Fetchv").edit().putString("SPupdate_version", "2.0").commit();
        // Version 2.0 would show the row online, so being offline is what hides it here. The
        // second launch replaces the activity field.
        goOffline();
        launch();
        assertEquals(View.GONE, view(R.id.updatee).getVisibility());
    }

    @Test
    public void aboutShowsNameVersionAndDeveloper()
    {
        launch();
        shadowOf(activity).clickMenuItem(R.id.About);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Name:\nPercentage Difference Calculator\n\nVersion:\n1.4\n\nDeveloper:\nSam Rivers",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void formulaScreenShowsTheFormula()
    {
        launch();
        shadowOf(activity).clickMenuItem(R.id.Formula);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Formula.class.getName(), intent.getComponent().getClassName());

        Formula formula = Robolectric.buildActivity(Formula.class, intent).setup().get();
        // The test expects the formula layout's first child under the content root to be the text
        // view that holds the formula.
        TextView shown = (TextView) ((ViewGroup) formula.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Percentage Difference = |a - b| / ((a + b) / 2) × 100", shown.getText().toString());
    }

    @Test
    public void menuShareSendsNameAndLink()
    {
        launch();
        shadowOf(activity).clickMenuItem(R.id.Share);
        assertEquals("Percentage Difference Calculator App\n@\n" + SHARE_LINK, chosen().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsAndFeedbackNeedTheNetwork()
    {
        launch();
        shadowOf(activity).clickMenuItem(R.id.ma);
        assertEquals("https://play.google.com/store/apps/developer?id=Sam+Rivers", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.fb);
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Percentage Difference Calculator App v1.4", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        goOffline();
        // Each item is tried again offline, and the toast is reset first so that one item's toast
        // cannot pass for the next.
        for (int item : new int[]{R.id.ma, R.id.fb})
        {
            ShadowToast.reset();
            shadowOf(activity).clickMenuItem(item);
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
            // A null here means nothing was started while offline.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void bannerAdShowsOnlineOnly()
    {
        launch();
        assertEquals(View.VISIBLE, view(R.id.B_Ad).getVisibility());
        assertTrue(((RelativeLayout) view(R.id.bannerad)).getChildAt(0) instanceof AdView);
        // The restore at start and the fetch callback each load the banner; one view stays.
        assertEquals(1, ((RelativeLayout) view(R.id.bannerad)).getChildCount());

        // Offline, the banner row is hidden and no ad view is added at all.
        goOffline();
        launch();
        assertEquals(View.GONE, view(R.id.B_Ad).getVisibility());
        assertEquals(0, ((RelativeLayout) view(R.id.bannerad)).getChildCount());
    }

    @Test
    public void interstitialShowsOnSecondAndEveryFifthCalculation()
    {
        launch();
        for (int count = 1; count <= 12; count++)
        {
            calculate("10", "20");
            // The ad shows on the second calculation and then on every fifth: 2, 7 and 12. Other
            // counts, such as 1, 3 or 6, leave a loaded ad in place.
            boolean shown = count == 2 || count == 7 || count == 12;
            // A shown ad is dismissed and cleared; any other calculation reloads it.
            assertEquals("calculation " + count, shown, activity.interstitialAd == null);
        }
    }

    @Test
    public void backClosesTheTask()
    {
        launch();
        // Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
