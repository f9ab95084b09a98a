/*
 * A single-screen Android calculator takes two numbers, validates them, and shows their absolute
 * difference and their percentage difference relative to their mean. The result can be shared as
 * text. Remote values (a fetch flag, an update version, link and label, and share and more-apps
 * links) come from Firebase Remote Config, are cached in the "Fetchv" preferences, and are
 * restored into static fields on every start, so cached copies are in use until a fetch completes.
 * Those fields drive the update bar and the share and more-apps links, which are applied again two
 * seconds after creation. Each accepted calculation advances a counter that decides when an
 * interstitial ad appears, and any edit to either input hides the previous result.
 */
package talvofen.percentagedifferencecalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
{


    /**
     * Static fields filled by storeFetchedValues or restoreFetchedValues; each holds an empty
     * string when nothing was cached. The two ad unit ids are never overwritten by remote values.
     */
    public static String fetchValue,
            updateVersion,
            updateLink,
            updateName,
            appShareLink,
            moreApps,
            interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID",
            bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Links actually used by the share and more-apps actions, set only by loadShareSettings, which
     * falls back to string resources.
     */
    String moreAppsUrl,
            shareLink;
    /**
     * Number of accepted calculations; showInterstitial resets it from 7 to 2, so after the second
     * calculation it stays between 2 and 7.
     */
    int calcCount = 0;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Null until a load succeeds, and null again after the ad is dismissed or a load fails;
     * showInterstitial checks for null before showing.
     */
    InterstitialAd interstitialAd;
    private EditText firstInput, secondInput;
    private TextView percentageView, differenceView;
    private Button calcButton, clearButton, sendButton, updateButton;
    private Animation calcAnimation, clearAnimation, sendAnimation;
    private RelativeLayout resultLayout, adLayout, updateLayout;


    /**
     * Called by showInterstitial on counts that show no ad, so a new ad can be ready by the next
     * count that shows one.
     */
    public void refreshInterstitial(){
        loadInterstitialAd();

    }




    void loadShareSettings()
    {
        SharedPreferences settings;

// Only when the remote flag is exactly "YES" are the current links written to the "higher"
// preferences with a synchronous commit. Otherwise the links saved there earlier stay in place. A
// fetched empty string is stored as is and then wins over the resource default.
if (fetchValue.equals("YES")) {
    settings = getApplicationContext().getSharedPreferences("higher", MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("moreapps", moreApps);
    editor.putString("appsharelink", appShareLink);
    editor.commit();
}else {
    settings = getApplicationContext().getSharedPreferences("higher", MODE_PRIVATE);
}

            // Resource defaults apply only when a key was never written.
            moreAppsUrl = settings.getString("moreapps", getString(R.string.d_moreapps));
            shareLink = settings.getString("appsharelink", getString(R.string.d_appsharelink));


    }

    void shareResult()
    {
        hideKeyboard();

        // Sharing needs a network and a shown result; percentageView is empty whenever the result
        // is hidden, because hideResults clears it.
        if (isNetworkAvailable())
        {
            if (!(percentageView.getText().toString()).equals(""))
            {
                try
                {
String message;
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                    // For inputs 10 and 20 this reads "The percentage difference between 10 and 20
                    // is 66.6667%.", followed by the app name and share link.
                    message = "The percentage difference between " + firstInput.getText().toString() + " and " + secondInput.getText().toString() + " is " + percentageView.getText().toString() + ".";
                    message += "\n\n" + getString(R.string.app_name) + " App\n@\n" + shareLink;
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(intent, "Share with.."));

                }
                catch (Exception e)
                {

                }

            }
            else
                Toast.makeText(MainActivity.this, "Nothing to Share", Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows the update bar only when online and the remote version is strictly greater than the
     * built-in 1.4. Versions are compared as decimal numbers: a remote "1.5" parses to 1.5 and
     * shows the bar, while "1.4" hides it.
     */
    void checkForUpdate()
    {

        double currentVersion, latestVersion;

        currentVersion = Double.parseDouble("1.4");

        // An empty version (nothing fetched or cached) maps to 0.0, so the check below hides the
        // bar. Any other text must parse as a number, because parseDouble throws otherwise.
        if (updateVersion.equals(""))
        {
            latestVersion = 0.0;
            updateLayout.setVisibility(View.GONE);
        }
        else
            latestVersion = Double.parseDouble(updateVersion);

        // Together the two negations mean latestVersion > currentVersion.
        if (isNetworkAvailable() && !(currentVersion > latestVersion) && !(currentVersion == latestVersion))
        {
            updateLayout.setVisibility(View.VISIBLE);
            updateButton.setText(updateName);

        }
        else
            updateLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the remote update link in whatever app handles ACTION_VIEW; the View parameter is not
     * used.
     */
    public void uplinkk(View view)
    {
        hideKeyboard();
        Uri linkUri = Uri.parse(updateLink);
        startActivity(new Intent(Intent.ACTION_VIEW, linkUri));
    }


    /**
     * A fresh fade-in animation is loaded on each click and plays on the button while the
     * calculation runs, not before it; clear and snd below follow the same pattern.
     */
    public void calc(View view)
    {

        calcAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        calcButton.startAnimation(calcAnimation);

        calculateDifference();
    }


    public void clear(View view)
    {

        clearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        clearButton.startAnimation(clearAnimation);

        resetFields();

    }

    public void snd(View view)
    {
        sendAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        sendButton.startAnimation(sendAnimation);

        shareResult();
    }


    @Override
    public void onBackPressed()
    {

        hideKeyboard();
        // Closes this activity and every activity below it in the same task, not just this screen.
        finishAffinity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adLayout = findViewById(R.id.B_Ad);
        updateLayout = findViewById(R.id.updatee);
        updateButton = findViewById(R.id.bupdate);
        firstInput = findViewById(R.id.ea);
        secondInput = findViewById(R.id.eb);
        resultLayout = findViewById(R.id.rrl);
        percentageView = findViewById(R.id.pdc);
        differenceView = findViewById(R.id.dc);
        calcButton = findViewById(R.id.bcalc);
        clearButton = findViewById(R.id.bclear);
        sendButton = findViewById(R.id.bsend);


        // All three callbacks of both watchers hide the result. Any edit therefore removes a stale
        // result, including the setText("") calls in resetFields and in the invalid-input branches
        // of calculateDifference.
        firstInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                hideResults();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                hideResults();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                hideResults();
            }
        });


        secondInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                hideResults();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                hideResults();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                hideResults();
            }
        });


        // The fetch interval set below limits network fetches to at most one per 3600 seconds;
        // between fetches the client activates its cached values.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        String Fetching = "Fetching",
                UpdateApp_Version = "UpdateApp_Version",
                UpdateApp_Link = "UpdateApp_Link",
                UpdateApp_Name = "UpdateApp_Name",
                App_Share_Link = "App_Share_Link",
                More_Apps = "More_Apps";

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();

        remoteConfig.setConfigSettingsAsync(configSettings);


        Map<String, Object> defaultMap = new HashMap<>();
        defaultMap.put(Fetching, "");
        defaultMap.put(UpdateApp_Version, "");
        defaultMap.put(UpdateApp_Link, "");
        defaultMap.put(UpdateApp_Name, "");
        defaultMap.put(App_Share_Link, "");
        defaultMap.put(More_Apps, "");


        // The fetch completes asynchronously, and the listener is bound to this activity's
        // lifecycle. On success, fresh values are stored and ads reloaded; on failure, the cached
        // values are read again.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    storeFetchedValues();
                } else {

                    restoreFetchedValues();

                }

            }
        });

        // Runs at once, before the fetch finishes, so the static fields hold cached or empty
        // values when checkForUpdate and loadShareSettings run just below.
        restoreFetchedValues();

        hideKeyboard();
        hideResults();

        checkForUpdate();
        loadShareSettings();

        // Re-applies the update bar and links after 2000 ms in case the fetch finished meanwhile.
        // Values arriving later still update the static fields and ads, but the bar and links
        // change only on the next run of these two calls.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {

                checkForUpdate();
                loadShareSettings();

            }
        }, 2000);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        if (id == R.id.About)
        {
            hideKeyboard();
            showAboutDialog();
            return true;
        }

        if (id == R.id.Formula)
        {
            hideKeyboard();
            Intent intent = new Intent(MainActivity.this, Formula.class);
            startActivity(intent);
            return true;
        }

        // Shares only the app name and link, never the current result, so no network check is made
        // here.
        if (id == R.id.Share)
        {
            hideKeyboard();
            try
            {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name) + " App" + "\n@\n" + shareLink);
                startActivity(Intent.createChooser(intent, "Share with.."));

            }
            catch (Exception e) {}

            return true;
        }

        // The more-apps and feedback branches do not return early; they fall through to the
        // superclass call at the end.
        if (id == R.id.ma)
        {
            hideKeyboard();
            if (isNetworkAvailable())
            {
                Uri moreAppsUri = Uri.parse(moreAppsUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                startActivity(intent);
            }
            else
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        else if (id == R.id.fb)
        {
            hideKeyboard();
            if (isNetworkAvailable())
            {
                Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND

                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                String mail = "feedback@mail.example";
                // The recipient array holds the same address twice.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail, mail});

                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App v1.4");

                startActivity(Intent.createChooser(intent, "Send Feedback:"));
            }
            else
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }


    void showAboutDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("About");


        // Html.fromHtml turns the line breaks and bold tags into styled text, so each label sits
        // above its bold value.
        builder.setMessage(Html.fromHtml("App Name:" + "<br>" + "<b>" + getString(R.string.app_name) + "</b>" + "<br><br>" + "Version:" + "<br>" + "<b>" + "1.4" + "</b>" + "<br><br>" + "Developer:" + "<br>" + "<b>" + "Sam Rivers" + "</b>"));

        builder.setPositiveButton("OK", null);

        builder.show();
    }


    void loadBannerAd()
    {

        RelativeLayout layout = findViewById(R.id.bannerad);

        // A banner appears only when online and the banner unit id is non-empty. Each call puts a
        // new AdView in place of any earlier one in the container, because this method runs after
        // both a restore and a store.
        if (isNetworkAvailable() && !(bannerAdUnitId.equals("")))
        {
            adLayout.setVisibility(View.VISIBLE);
            BaseAdView bAdView = new AdView(this);
            bAdView.setAdSize(AdSize.BANNER);
            bAdView.setAdUnitId(bannerAdUnitId);
            layout.removeAllViews();
            layout.addView(bAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            bAdView.loadAd(adRequest);

        }
        else
            adLayout.setVisibility(View.GONE);
    }


    // Shows the ad on the second calculation and again on every fifth one after that
    public void showInterstitial()
    {

        // Trace: count 1 refreshes; count 2 shows; counts 3 to 6 refresh; count 7 resets to 2 and
        // shows. The reset happens before the null check, so the cycle continues even when no ad
        // was loaded. A dismissed ad leaves the field null until a later refresh on counts 3 to 6.
        if (calcCount == 2)
        {

            if (interstitialAd == null)
                return;

            interstitialAd.show(MainActivity.this);
        }
        else if (calcCount == 7)
        {

            calcCount = 2;

            if (interstitialAd == null)
                return;

            interstitialAd.show(MainActivity.this);
        }
        else
            refreshInterstitial();
    }


    void loadInterstitialAd()
    {

        // Mobile Ads is initialized on every call, and the load request below is sent without
        // waiting for initialization to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                // The callback fires later on success; until then interstitialAd keeps its
                // previous value.
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the field after dismissal keeps the same ad from being shown
                        // twice.
                        interstitialAd=null;
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {}
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                    }

                });

            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                interstitialAd = null;
            }
        });

    }


    void calculateDifference()
    {

        // When both fields are empty, the method returns silently with no error marks.
        if ((firstInput.getText().toString()).equals("") & (secondInput.getText().toString()).equals(""))
            return;

        // Only the exact text "0" is rejected here. For example, "0.0" passes, and the zero-sum
        // check below rejects it only when the other value is zero too.
        if ((firstInput.getText().toString()).equals("") || (firstInput.getText().toString()).equals("0") || isNotNumber(firstInput))
        {
            firstInput.setText("");
            firstInput.setError("Invalid Input");
            return;
        }

        if ((secondInput.getText().toString()).equals("") || (secondInput.getText().toString()).equals("0") || isNotNumber(secondInput))
        {
            secondInput.setText("");
            secondInput.setError("Invalid Input");
            return;
        }

        // A zero sum leaves a zero mean, for which no percentage difference exists.
        if (Double.parseDouble(firstInput.getText().toString()) + Double.parseDouble(secondInput.getText().toString()) == 0)
        {
            secondInput.setText("");
            secondInput.setError("Invalid Input");
            return;
        }

        hideKeyboard();
        // The count advances only after validation, so rejected input never moves the ad schedule.
        calcCount++;

        resultLayout.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);

        String aText = (firstInput.getText().toString());
        String bText = (secondInput.getText().toString());

        double a = Double.parseDouble(aText),
                b = Double.parseDouble(bText),
                differenceValue, percentageValue;

        differenceValue = Math.abs(a - b);
        // Example: a=40, b=60 gives difference 20, mean 50, and 20/50*100 = 40. Swapping a and b
        // gives the same result.
        percentageValue = (differenceValue / ((a + b) / 2)) * 100;


        // "#.####" keeps at most four decimals, rounding half-even by default, and drops trailing
        // zeros: 40.0 becomes "40" and 2/3 becomes "0.6667".
        String differenceText = new DecimalFormat("#.####").format(differenceValue);
        String percentageText = new DecimalFormat("#.####").format(percentageValue) + "%";

        differenceView.setText(differenceText);
        percentageView.setText(percentageText);

        // Runs after the result is on screen, so a shown interstitial covers a view that already
        // holds the answer.
        showInterstitial();

    }

    // The decimal keyboard also lets through text such as "." that is no number.
    boolean isNotNumber(EditText input)
    {
        try
        {
            // The result is true exactly when parseDouble throws NumberFormatException; forms such
            // as "1e3" parse and count as numbers.
            Double.parseDouble(input.getText().toString());
            return false;
        }
        catch (NumberFormatException e)
        {
            return true;
        }
    }

    /**
     * Clears both inputs first, which also fires the watchers; hideResults is then called
     * explicitly as well.
     */
    void resetFields()
    {
        hideKeyboard();
        firstInput.setText("");
        secondInput.setText("");
        percentageView.setText("");
        differenceView.setText("");
        hideResults();
    }


    void hideResults()
    {
        // Called on every keystroke through the watchers, so it only hides views and clears text
        // without any other work.
        resultLayout.setVisibility(View.GONE);
        differenceView.setText("");
        percentageView.setText("");
        sendButton.setVisibility(View.GONE);
    }


    void hideKeyboard()
    {
        try
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus, and the resulting exception is
            // swallowed, so the call then does nothing.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e) {}
    }

    protected boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available; with no active network, the
        // result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    private void storeFetchedValues()
    {

        // Reads the activated remote values by the same keys that onCreate names.
        fetchValue = remoteConfig.getString("Fetching");
        updateVersion = remoteConfig.getString("UpdateApp_Version");
        updateLink = remoteConfig.getString("UpdateApp_Link");
        updateName = remoteConfig.getString("UpdateApp_Name");
        appShareLink = remoteConfig.getString("App_Share_Link");
        moreApps = remoteConfig.getString("More_Apps");

        // Mirrors each value under its "SP" key in "Fetchv" with an asynchronous apply, so
        // restoreFetchedValues can recover them on a later start without a fetch.
        SharedPreferences mPrefs_forFetchedData = getSharedPreferences("Fetchv", MODE_PRIVATE);
        SharedPreferences.Editor ed;
        ed = mPrefs_forFetchedData.edit();

        ed.putString("SPfetch", fetchValue);
        ed.putString("SPupdate_version", updateVersion);
        ed.putString("SPupdate_link", updateLink);
        ed.putString("SPupdate_name", updateName);
        ed.putString("SPapp_share_link", appShareLink);
        ed.putString("SPmore_apps", moreApps);
        ed.apply();


        // Ads are reloaded here as well, so after a successful fetch both ad loads run a second
        // time after the ones started by the restore in onCreate.
        loadInterstitialAd();
        loadBannerAd();

    }


    public void restoreFetchedValues(){

        SharedPreferences mPrefs_forFetchedData = getSharedPreferences("Fetchv", MODE_PRIVATE);

        // Missing keys default to empty strings, which checkForUpdate treats as no update and
        // loadShareSettings treats as a flag other than "YES".
        fetchValue = mPrefs_forFetchedData.getString("SPfetch", "");
        updateVersion = mPrefs_forFetchedData.getString("SPupdate_version", "");
        updateLink = mPrefs_forFetchedData.getString("SPupdate_link", "");
        updateName = mPrefs_forFetchedData.getString("SPupdate_name", "");
        appShareLink = mPrefs_forFetchedData.getString("SPapp_share_link", "");
        moreApps = mPrefs_forFetchedData.getString("SPmore_apps", "");
        // Starts ad loads on every restore, so a failed fetch triggers these loads twice at
        // startup: once from onCreate and once from the failure callback.
        loadInterstitialAd();


        loadBannerAd();


    }



}
