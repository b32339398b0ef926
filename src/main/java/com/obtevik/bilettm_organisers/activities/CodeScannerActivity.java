/*
 * Runs the camera QR scanner that checks attendees in for one event and ticket date, both read
 * from the launching intent. Each decoded code is counted through the view model. A count of one
 * leads to an attendee lookup, which either shows the attendee's details with a check animation
 * and queues an arrival record, or shows the already-arrived alert; any other count shows the
 * not-found error. Queued arrivals stay in memory until a tap on the scanner view or the back
 * button passes them to the view model's updateAttendees. The decoded flag ties these steps
 * together: a decode sets it, a tap clears it, and the observers only redraw the screen while it
 * is set.
 */
package com.obtevik.bilettm_organisers.activities;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.Room.entities.AttendeesTable;
import com.obtevik.bilettm_organisers.Room.viewmodel.EventsViewModel;
import com.obtevik.bilettm_organisers.models.CheckedAttendees;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CodeScannerActivity extends AppCompatActivity {


    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the camera
     * request.
     */
    private static final int RC_PERMISSION = 10;
    private boolean mPermissionGranted;

    /**
     * Arrivals recorded since the activity was created. Entries are only ever added, so every tap
     * or back press passes all of them to updateAttendees again, including ones already passed
     * before.
     */
    List<CheckedAttendees> attendees = new ArrayList<CheckedAttendees>();
    private CodeScanner mCodeScanner;
    TextView attendee_extra_name,attendee_extra_email,
            attendee_extra_seat_no,attendee_extra_ticket_no,scanner_error_text;
    CardView attendee_extra_view;
    LottieAnimationView lottieAnimationView;
    EventsViewModel eventsViewModel;
    /** What the last decoded code is checked against; an earlier code's results are no longer followed. */
    LiveData<Integer> codeCount;
    LiveData<List<AttendeesTable>> codeAttendee;
    /**
     * Set to 1 from a decode until the next tap on the scanner view. LiveData emissions that
     * arrive while it is 0 leave the cleared screen untouched.
     */
    int decoded =0;
    int event_id;
    String ticket_date;
    LinearLayout scanner_message_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_scanner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // runtime permissions only exist from Marshmallow on
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = false;
                // The answer arrives in onRequestPermissionsResult, which starts the preview if
                // the camera is granted.
                requestPermissions(new String[]{ Manifest.permission.CAMERA}, RC_PERMISSION);
            } else {
                mPermissionGranted = true;
            }
        } else { // Pre-Marshmallow
            mPermissionGranted = true;
        }

        // Without extras, event_id keeps its default 0 and ticket_date stays null.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            // get all your data
            event_id = bundle.getInt("event_id");
            ticket_date = bundle.getString("ticket_date");
        }

        // Reapplies the language saved in preferences before any strings are set from code in this
        // activity.
        loadLocale();

        eventsViewModel = ViewModelProviders.of(this).get(EventsViewModel.class);
        attendee_extra_view = findViewById(R.id.attendee_extra_view);
        attendee_extra_name = findViewById(R.id.attendee_extra_name);
        attendee_extra_email = findViewById(R.id.attendee_extra_email);
        attendee_extra_ticket_no = findViewById(R.id.attendee_extra_ticket_no);
        attendee_extra_seat_no = findViewById(R.id.attendee_extra_seat_number);
        scanner_error_text = findViewById(R.id.scanner_error_text);
        lottieAnimationView = findViewById(R.id.animation_checked);
        scanner_message_view = findViewById(R.id.scanner_message_view);
        lottieAnimationView.setVisibility(View.INVISIBLE);




       final CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this, scannerView);
        // The decoded result is handled inside runOnUiThread, because it touches views and
        // registers LiveData observers in place of the last code's.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decoded=1;
                        final String qr_code_id = result.getText();
                        final CheckedAttendees checkedAttendees = new CheckedAttendees();
                        // Vibrates on every decode, whatever the lookup later finds.
                        vibrate();

                        if (codeCount != null) {
                            codeCount.removeObservers(CodeScannerActivity.this);
                        }
                        // Passes the event and date taken from the intent along with the scanned
                        // text.
                        codeCount = eventsViewModel.getCount(qr_code_id,event_id,ticket_date);
                        codeCount.observe(CodeScannerActivity.this, new Observer<Integer>() {
                            @Override
                            public void onChanged(final Integer count) {
                                // The attendee observer is dropped on every count emission, even
                                // when the new count is not 1. This keeps an attendee lookup left
                                // over from the previous code from drawing over the not-found
                                // error.
                                if (codeAttendee != null) {
                                    codeAttendee.removeObservers(CodeScannerActivity.this);
                                }
                                // Only exactly one match goes on to the attendee lookup; 0, 2 or
                                // more fall to the not-found branch below. For example, a count of
                                // 0 shows ticket_doesnt_exist with the error animation.
                                if(count ==1) {
                                    codeAttendee = eventsViewModel.getAttendee(qr_code_id);
                                    codeAttendee.observe(CodeScannerActivity.this, new Observer<List<AttendeesTable>>() {
                                        @Override
                                        public void onChanged(List<AttendeesTable> attendeesTables) {

                                            // An empty result shows nothing and leaves the screen
                                            // as it was.
                                            if (attendeesTables.size() > 0) {
                                                // Only the first row is checked. has_arrived 0 means
                                                // not yet checked in; any other value takes the
                                                // already-arrived branch.
                                                if (attendeesTables.get(0).getHas_arrived() == 0 && decoded == 1) {
                                                    attendee_extra_name.setText(attendeesTables.get(0).getName());
                                                    attendee_extra_seat_no.setText(attendeesTables.get(0).getSeat_no());
                                                    attendee_extra_email.setText(attendeesTables.get(0).getEmail());
                                                    attendee_extra_ticket_no.setText(attendeesTables.get(0).getTicket_no());
                                                    attendee_extra_view.setVisibility(View.VISIBLE);
                                                    scanner_error_text.setVisibility(View.GONE);
                                                    scanner_message_view.setVisibility(View.VISIBLE);
                                                    lottieAnimationView.setAnimation(R.raw.check);
                                                    lottieAnimationView.setVisibility(View.VISIBLE);
                                                    lottieAnimationView.playAnimation();
                                                    // The arrival time is the device clock formatted as
                                                    // year-month-day hour:minute:second in the default
                                                    // locale.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                    String currentDateandTime = sdf.format(new Date());

                                                    // Recorded in memory only; the view model receives
                                                    // it when the scanner view is tapped or back is
                                                    // pressed.
                                                    checkedAttendees.setIs_arrived(1);
                                                    checkedAttendees.setArrival_time(currentDateandTime);
                                                    checkedAttendees.setQr_code(qr_code_id);
                                                    attendees.add(checkedAttendees);

                                                } else if (decoded == 1) {
                                                    lottieAnimationView.setAnimation(R.raw.alert);
                                                    lottieAnimationView.setVisibility(View.VISIBLE);
                                                    lottieAnimationView.playAnimation();
                                                    scanner_error_text.setText(R.string.ticket_exist);
                                                    attendee_extra_view.setVisibility(View.VISIBLE);
                                                    scanner_message_view.setVisibility(View.GONE);
                                                    scanner_error_text.setVisibility(View.VISIBLE);

                                                }
                                                // Empties the delivered list once it has been used.
                                                attendeesTables.clear();

                                            }
                                        }
                                    });
                                }
                                else if(decoded ==1){
                                    lottieAnimationView.setAnimation(R.raw.error);
                                    lottieAnimationView.setVisibility(View.VISIBLE);
                                    lottieAnimationView.playAnimation();
                                    scanner_error_text.setText(R.string.ticket_doesnt_exist);
                                    attendee_extra_view.setVisibility(View.VISIBLE);
                                    scanner_message_view.setVisibility(View.GONE);
                                    scanner_error_text.setVisibility(View.VISIBLE);

                                }

                            }
                        });





                    }
                });
            }
        });
        // A tap returns to scanning. It clears decoded so late emissions are ignored, hides the
        // card and animation, restarts the preview, then passes every queued arrival to
        // updateAttendees.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decoded = 0;
                attendee_extra_view.setVisibility(View.INVISIBLE);
                lottieAnimationView.setVisibility(View.INVISIBLE);
                mCodeScanner.startPreview();
                for(int i=0;i<attendees.size();i++){
                    eventsViewModel.updateAttendees(attendees.get(i).getIs_arrived(),
                            attendees.get(i).getArrival_time(),
                            attendees.get(i).getQr_code());

                }




            }
        });


    }

    /**
     * Vibrates for 250 ms at the default amplitude on API 26 and above, and for 500 ms through the
     * older call below that.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }
    }

    /**
     * Only request code 10 is handled. An empty result array counts as denied, the same as an
     * explicit refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RC_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                mCodeScanner.startPreview();
            } else {
                mPermissionGranted = false;
            }
        }
    }
    /**
     * Passes every queued arrival to the view model before leaving, so check-ins made since the
     * last tap are not left behind.
     */
    @Override
    public void onBackPressed() {
        for(int i=0;i<attendees.size();i++){
            eventsViewModel.updateAttendees(attendees.get(i).getIs_arrived(),
                    attendees.get(i).getArrival_time(),
                    attendees.get(i).getQr_code());

        }
        super.onBackPressed();
    }

    /**
     * Restarts the camera preview each time the activity comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mCodeScanner.startPreview();
    }

    /**
     * Frees the camera when the activity leaves the foreground; onResume starts it again.
     */
    @Override
    protected void onPause() {
        mCodeScanner.releaseResources();
        super.onPause();
    }
    /**
     * Sets the process-wide default locale and updates the base context's resource configuration.
     * It then stores the code under "lang" so loadLocale finds it next time.
     */
    private void setLocale(String lang) {

        Locale myLocale = new Locale(lang);

        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CodeScannerActivity.this).edit();
        editor.putString("lang", lang);
        editor.apply();

    }

    /**
     * Reads the "lang" preference and applies it through setLocale, which writes the same value
     * back.
     */
    private void loadLocale(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CodeScannerActivity.this);
        String language = prefs.getString("lang", "");
        setLocale(language);
    }
}
