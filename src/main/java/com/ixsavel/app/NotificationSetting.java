/*
 * Shows and edits a device's push notification preferences: four switches plus a quiet-time start
 * and end. On create it wires the views. If the network is up it fetches the saved settings with a
 * GET keyed by device id and copies them onto the switches; offline it shows a blocking dialog
 * instead. One shared checked-change listener class keeps the switches consistent, and the Save
 * menu action posts the current states and times back. Both requests use the progress field: it is
 * shown just before each request and dismissed by that request's callback, on success or error.
 */
package com.ixsavel.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsavel.app.dataprovider.ParseDataProvider;
import com.ixsavel.app.helper.ApiHelper;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.helper.VolleyHelper;
import com.ixsavel.app.models.NotificationModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationSetting extends AppCompatActivity {
    /**
     * Last switch passed to SwitchFunction, cast from the view whose state changed.
     */
    Switch selectedSwitch;
    Switch notificationSwitch, allSwitch, importantSwitch, disturbSwitch;
    /**
     * Blocking spinner shown before each request and dismissed in its callback. It is a single
     * field, so it holds whichever dialog was opened last.
     */
    ProgressDialog progress;
    /**
     * TextView that the open time picker writes into, replaced each time ShowTimePicker runs.
     */
    TextView textView;
    TextView txtStartTime, txtEndTime;
    LinearLayout rlyQuietTime;
    Intent intent;
    Context context;
    Menu menu;

    /**
     * Initial hour and minute for the time picker, read from the clock once when the views load
     * and not updated after a pick.
     */
    private int hour;
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Util.getInstance(context).isTablets())
            setContentView(R.layout.activity_notification_setting);
        else setContentView(R.layout.activity_notification_setting_tab);

        context = this;
        // loadContet must run before Init, because the fetch callback writes straight into the
        // switch and time fields it looks up.
        setupToolbar();
        loadContet();

        Init();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_notification_setting);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Notifications");
    }

    private void loadContet() {
        notificationSwitch = (Switch) findViewById(R.id.switch_notification);
        allSwitch = (Switch) findViewById(R.id.switch_all);
        importantSwitch = (Switch) findViewById(R.id.switch_important);
        disturbSwitch = (Switch) findViewById(R.id.switch_do_not_disturb);
        rlyQuietTime = (LinearLayout) findViewById(R.id.rly_quiet_time);
        txtStartTime = (TextView) findViewById(R.id.txt_start_time);
        txtEndTime = (TextView) findViewById(R.id.txt_end_time);

        // Each switch gets its own listener holding that switch, so SwitchFunction can tell by id
        // which one changed. These listeners also fire on programmatic setChecked calls that
        // change the state, including those made inside SwitchFunction and DataCallAction.
        notificationSwitch.setOnCheckedChangeListener(new SwitchChangeListener(notificationSwitch));
        allSwitch.setOnCheckedChangeListener(new SwitchChangeListener(allSwitch));
        importantSwitch.setOnCheckedChangeListener(new SwitchChangeListener(importantSwitch));
        disturbSwitch.setOnCheckedChangeListener(new SwitchChangeListener(disturbSwitch));

        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    private void Init() {
        if (Util.getInstance(context).IsNetworkAvailable()) {
            // Shown before the request because DataCallAction dismisses it.
            progress = ProgressDialog.show(context, null, getString(R.string.please_wait), true);
            GetDataCall();
        } else showAlertDialog();
    }

    private void GetDataCall() {
        // Settings are looked up by the device id appended to the endpoint path; the params map
        // stays empty for this GET.
        String deviceId = Util.getInstance(context).getDeviceId();

        final Map<String, String> params = new HashMap<String, String>();
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.GET,
                ApiHelper.getSetting + deviceId, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataCallAction(ParseDataProvider.getInstance(context).GetNotificationSetting(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still goes through DataCallAction so the spinner is dismissed;
                // null leaves the switches as they are.
                DataCallAction(null);
            }
        });

        // Socket timeout comes from ApiHelper, with Volley's default retry count and backoff.
        // Caching is off, so each opening of the screen asks the server again.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    private void DataCallAction(NotificationModel item) {
        progress.dismiss();
        if (item != null) {
            // Order matters because each setChecked that changes a state runs SwitchFunction. The
            // notification switch is set first, so the others are checked against the loaded
            // value. For example, if the server returns both all and important on, checking
            // important unchecks all, leaving only important on.
            notificationSwitch.setChecked(item.getNotification());
            allSwitch.setChecked(item.getAll());
            importantSwitch.setChecked(item.getImportant());
            disturbSwitch.setChecked(item.getDoNotDisturb());
            txtStartTime.setText(item.getStartTime());
            txtEndTime.setText(item.getEndTime());
            // The quiet-time row follows do-not-disturb as it stands after the cascade above.
            if(disturbSwitch.isChecked())
                rlyQuietTime.setVisibility(View.VISIBLE);
            else rlyQuietTime.setVisibility(View.GONE);
        }
    }

    private void SetNotificationSettingCall() {
        String deviceId = Util.getInstance(context).getDeviceId();
        // Switch states go to the server as "1" or "0". Start and end times are sent only when
        // do-not-disturb is on and stay empty strings otherwise.
        String notification,all,important,doNotDisturb,startTime="",endTime="";
        if(notificationSwitch.isChecked()) notification="1"; else notification="0";
        if(allSwitch.isChecked()) all="1"; else all="0";
        if(importantSwitch.isChecked()) important="1";else important="0";
        if(disturbSwitch.isChecked()) {
            doNotDisturb="1";
            startTime = txtStartTime.getText().toString();
            endTime = txtEndTime.getText().toString();
        }
        else doNotDisturb="0";

        final Map<String, String> params = new HashMap<String, String>();
        // Form fields of the POST. For example, notifications on, important on and do-not-disturb
        // off send notification=1, all=0, important=1, do_not_disturb=0 and empty start_time and
        // end_time.
        params.put("mobile_id", deviceId);
        params.put("notification",notification);
        params.put("all",all);
        params.put("important",important);
        params.put("do_not_disturb",doNotDisturb);
        params.put("start_time", startTime);
        params.put("end_time", endTime);

        RequestQueue requestQueue = AppController.getRequestQueue(context);
        VolleyHelper jsObjRequest = new VolleyHelper(Request.Method.POST,
                ApiHelper.setNotificationSetting, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The parsed success flag decides whether the failure toast shows; a
                        // transport error counts as failure.
                        SetNotificationSettingCallAction(ParseDataProvider.getInstance(context).Success(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SetNotificationSettingCallAction(false);
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(ApiHelper.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Closes the dialog opened by the Save action whatever the outcome, and says so when nothing
     * was saved.
     */
    private void SetNotificationSettingCallAction(boolean success) {
        progress.dismiss();
        if (!success) {
            Toast.makeText(context, "failed to save settings", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the switches consistent after one of them changes. Turning notifications off unchecks
     * the other three; all and important can't be on together, and neither stays on while
     * notifications are off.
     */
    private void SwitchFunction(View v){
        selectedSwitch=(Switch)v;
        switch (v.getId()){
            case R.id.switch_notification:
                if(!notificationSwitch.isChecked()){
                    allSwitch.setChecked(false);
                    importantSwitch.setChecked(false);
                    disturbSwitch.setChecked(false);
                }
                break;
            case R.id.switch_all:
                if(!notificationSwitch.isChecked())
                    selectedSwitch.setChecked(false);
                if(selectedSwitch.isChecked())
                    importantSwitch.setChecked(false);
                break;
            case R.id.switch_important:
                if(!notificationSwitch.isChecked())
                    selectedSwitch.setChecked(false);
                if(selectedSwitch.isChecked())
                    allSwitch.setChecked(false);
                break;
            // Do-not-disturb can't be on without notifications. Checking it shows the quiet-time
            // row; unchecking it hides the row and unchecks every other switch too.
            case R.id.switch_do_not_disturb:
                if(!notificationSwitch.isChecked())
                    disturbSwitch.setChecked(false);
                if(disturbSwitch.isChecked()) {
                    rlyQuietTime.setVisibility(View.VISIBLE);
                }else{
                    rlyQuietTime.setVisibility(View.GONE);
                    notificationSwitch.setChecked(false);
                    allSwitch.setChecked(false);
                    importantSwitch.setChecked(false);
                    disturbSwitch.setChecked(false);
                }
                break;
        }
    }

    public void ShowTimePicker(View view) {
        // Remembers the tapped TextView so the picker's callback knows where to write. The picker
        // opens in 24-hour mode at the hour and minute read when the views loaded.
        textView=(TextView) view;
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Zero-padded HH:mm: 9 and 5 become "09:05". This text is what Save sends as the
                // start or end time.
                textView.setText(String.format("%02d:%02d", selectedHour, selectedMinute));

            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        this.menu = menu;
        // Returning true lets the inflated Save item appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_save:
                // The spinner must exist before the call because SetNotificationSettingCallAction
                // dismisses it.
                progress = ProgressDialog.show(context, null, getString(R.string.please_wait), true);
                SetNotificationSettingCall();
                break;
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //used as checked-change listener for the switches
    private class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        View view;
        SwitchChangeListener(View view){
            this.view=view;
        }
        /**
         * Ignores the button and new state it is handed and passes its stored switch to
         * SwitchFunction, which reads current states itself.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            SwitchFunction(view);
        }
    }

    /**
     * Offline prompt that back presses and outside taps can't dismiss, so one of its two buttons
     * must be picked.
     */
    public void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle(getResources().getString(R.string.network_error_title));

        // set dialog message
        alertDialogBuilder.setMessage(getResources().getString(R.string.network_error))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.popup_positive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the system settings and closes this screen, so returning means
                        // opening it again and fetching anew.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.popup_nagitive_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Repeats the whole network check, so this dialog comes back while the
                        // network is still down.
                        Init();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
