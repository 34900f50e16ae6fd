/*
 * Collects a name, email, feedback type and message, and checks them in isValid. It then sends
 * them as URL query parameters in one GET request, with a progress dialog shown from submit until
 * the reply. On success the screen closes. On failure it stays open with the text still entered,
 * so the user can try again. The same screen also opens the app's social pages in external
 * viewers.
 */
package com.ixsavel.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.custom.MaterialSpinner;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Feedback extends AppCompatActivity {
    /**
     * These labels fill the spinner, and the label text itself is sent as type_of_feedback.
     */
    private static final String[] FeedbackTypes = {"App error/bugs", "Suggest new featuers", "App Experience",
            "Other - General feedback"};
    Context context;
    MaterialSpinner feedbackType;
    EditText edtName;
    EditText edtEmail;
    EditText edtFeedback;
    /**
     * name, email and feedback are filled by isValid and read by SubmitDataCall, so validation
     * must run before any request is built.
     */
    String name;
    String email;
    String feedback;
    /**
     * Shown in SubmitFeedback and dismissed on every path that ends a submit: a missing type, a
     * reply, or an error.
     */
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        setupToolbar();
        loadContet();
        Init();
    }
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");
    }
    private void loadContet()
    {
        feedbackType = (MaterialSpinner) findViewById(R.id.auto_list_feedback_type);
        edtName = (EditText) findViewById(R.id.edt_feedback_name);
        edtEmail = (EditText) findViewById(R.id.edt_feedback_eamil);
        edtFeedback = (EditText) findViewById(R.id.edt_feedback_des);

    }
    private void Init()
    {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, FeedbackTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackType.setAdapter(adapter);
    }


    /**
     * The checks run in order and stop at the first failure, so only one field shows an error at a
     * time. For example, an empty name hides any email problem until the name is filled in.
     */
    private boolean isValid()
    {
        boolean isValid = false;

        name = edtName.getText().toString().trim();
        // Only the name is trimmed. The email and message keep any surrounding spaces, and a
        // message made only of spaces passes the empty check.
        email = edtEmail.getText().toString();
        feedback = edtFeedback.getText().toString();
        if (TextUtils.isEmpty(name))
            edtName.setError(getResources().getString(R.string.please_enter_name));
        else if (TextUtils.isEmpty(email))
            edtEmail.setError(getResources().getString(R.string.please_enter_valid_email));
        else if (!Util.getInstance(context).IsEmailValid(email))
            edtEmail.setError(getResources().getString(R.string.please_enter_valid_email));
        else if (TextUtils.isEmpty(feedback))
            edtFeedback.setError(getResources().getString(R.string.please_enter_feedback));
        else
            isValid = true;
        return isValid;
    }

    /**
     * Checks the network before validating, so an offline user sees the dialog and not field
     * errors.
     */
    public void SubmitFeedback(View view) {

        if(Util.getInstance(context).IsNetworkAvailable())
        {
            if (isValid()) {
                // Shown before the type check in SubmitDataCall, which is why that check dismisses
                // the dialog itself.
                progress = ProgressDialog.show(context, null,
                        "Please Wait", true);
                SubmitDataCall();
            }
        }else
        {
            showAlertDialog();
        }
    }

    private void SubmitDataCall() {
        final Map<String, String> params = new HashMap<>();
        // The selected position is shifted down by one, and any result below zero is taken as no
        // type chosen. For example, position 0 gives -1 and a toast, while position 2 gives 1, and
        // the label at position 1 is sent.
        int feedbackTypeId = feedbackType.getSelectedItemPosition() - 1;
        if (feedbackTypeId < 0) {
            progress.dismiss();
            Toast.makeText(context, "Please select feedback type", Toast.LENGTH_SHORT).show();
        }
        else
        {
            String FeedbackType = feedbackType.getItemAtPosition(feedbackTypeId).toString();
            // Each value goes through Uri.encode, so characters such as spaces and '&' stay inside
            // their own parameter. For example, "A & B" becomes "A%20%26%20B".
            String url = ApiHelper.feedback + Uri.encode(this.name) + "&email=" + Uri.encode(this.email) + "&type_of_feedback="+ Uri.encode(FeedbackType) + "&feedback_msg=" + Uri.encode(feedback);

            RequestQueue requestQueue = AppController.getRequestQueue(context);
            VolleyHelper jsonRequest = new VolleyHelper(Request.Method.GET,url,params,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response) {
                            DataCallAction(ParseDataProvider.getInstance(context).Success(response));
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // A network error is reported the same way as a reply that Success rejects.
                    DataCallAction(false);
                }
            }
            );
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            requestQueue.add(jsonRequest);
        }
    }

    /**
     * Success finishes the screen. Failure keeps the form filled, so pressing submit again resends
     * the same values.
     */
    private void DataCallAction(boolean isSuccess) {
        progress.dismiss();
        if (isSuccess) {
            Toast.makeText(context, "sent feedback successfully", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            Toast.makeText(context, "failed to sent feedback", Toast.LENGTH_SHORT).show();

        }
    }
    public void showAlertDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        alertDialogBuilder
                .setTitle(getResources().getString(R.string.network_error_title))
                .setMessage(getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.popup_positive_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                                // Init only reattaches the spinner adapter and sends nothing, so
                                // the user has to press submit again after reconnecting.
                                Init();
                            }
                        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void Social(View view) {
        Intent intent = null;
        // The id of the clicked view chooses which of the four ApiHelper URLs is opened in an
        // ACTION_VIEW intent.
        switch (view.getId())
        {
            case R.id.btn_facebook:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiHelper.facebookUrl));
                break;
            case R.id.btn_twitter:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiHelper.twitterUrl));
                break;
            case R.id.btn_google:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiHelper.googleUrl));
                break;
            case R.id.btn_youtube:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiHelper.youTubeUrl));
                break;
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
