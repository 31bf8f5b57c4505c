package network.cusomeads.com.customads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ads extends Activity {


    ImageView cross, pkgbutton, img;
    ProgressBar progressBar;
    static String promoURL = "";

    static Boolean isShowCalled = false;

    AdModel model = new AdModel();

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned rather than appended because the field is static: appending to the old value
        // would repeat the package name on every launch.
        promoURL = Consts.promoURL;
        promoURL += getPackageName();


        if (!isNetworkAvailable()) {
            finish();
        }

        setContentView(R.layout.activity_ads);

        Random r = new Random();
        // roll is 0 to 4, so the "play now" image replaces the Play badge 2 times in 5.
        int roll = r.nextInt(5);
        FlurryAgent.logEvent("CrossPromo Sdk Display ");

        PrefsManager.UpdateLaunchCount(this);
        if (PrefsManager.getLaunchCount(this) > 1) {
            if (PrefsManager.getLaunchCount(this) % 2 == 0) {
            }
        }
        cross = findViewById(R.id.imageView6);
        pkgbutton = findViewById(R.id.imageView7);
        progressBar = findViewById(R.id.progressBar);
        cross.setVisibility(View.GONE);
        pkgbutton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        pkgbutton.setBackgroundResource(R.drawable.gp_badge);
        if (roll <= 1)
            pkgbutton.setBackgroundResource(R.drawable.playnow_btn);


        img = findViewById(R.id.imageView5);


        // A saved model skips the network fetch. The fetch runs only when nothing is stored.
        model = PrefsManager.GetModel(this);
        if (model == null)
            new LoadData(promoURL, this).execute(promoURL);
        else {
            VisibleViews();
            Glide.with(this)
                    .load(model.url)
                    .into(img);

        }
    }


    public void close(View v) {
        Random r = new Random();
        int roll = r.nextInt(5);
        // roll < 3 is 3 of 5 presses; the other 2 open the store listing instead of closing.
        if (roll < 3) {
            FlurryAgent.logEvent("Press Close ");
            this.finish();
        } else
            openad(null);
    }


    public void openad(View v) {
        FlurryAgent.logEvent("Visit App");
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + model.pkg)));
        finish();


    }


    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the label was given as a literal string, so the non-localized label
        // is used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public void ShowDialog(final Context context) {
        FlurryAgent.logEvent("Dialog Sdk Display ");

        isShowCalled = true;
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PrefsManager.getpkg(context))));
                        isShowCalled = false;
                        VisibleViews();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        isShowCalled = false;
                        VisibleViews();
                        break;
                }
            }
        };
        String msg = getApplicationName(context) + " update available. Download form google play ? ";
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // The dismiss listener also covers back presses and outside taps, so the flag and views
        // are reset however the dialog closes.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowCalled = false;

                VisibleViews();
            }
        });
        builder.setMessage(msg).setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }


    void VisibleViews() {
        try {
            // The close button appears 3000 ms after the other views, so the ad stays up at least
            // that long.
            cross.postDelayed(new Runnable() {
                public void run() {
                    cross.setVisibility(View.VISIBLE);
                }
            }, 3000);

            pkgbutton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    class LoadData extends AsyncTask<String, Void, String> {
        String url = "";
        Context context;

        public LoadData(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This runs on a worker thread and writes the activity's model field.
                HttpRequest request = new HttpRequest(url);
                JSONObject response = request.prepare(HttpRequest.Method.GET).sendAndReadJSON();
                // The model is created before parsing, so a response missing a key leaves a model
                // with null fields, and onPostExecute treats that as a failed load.
                model = new AdModel();
                model.pkg = response.getString("pakagenname");
                model.url = response.getString("url");
                model.bit = response.getInt("bit");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread. The progress bar is hidden before the result is checked, even
            // when the activity then finishes.
            VisibleViews();
            if (model != null && !isDestroyed()) {
                if (model.url != null && model.url.length() != 0)
                    Glide.with(context)
                            .load(model.url)
                            .into(img);
                else finish();
            } else finish();
        }
    }


}
