/*
 * Counts the signed-in user's steps in a background Android service and keeps each day's total in
 * Firebase Realtime Database. On creation it posts a start notification, stops itself if no user
 * is signed in, listens to the user's node to load today's count, and then starts a DetectorThread
 * that calls onSteps for each detected step. onSteps increments the count, writes it under
 * Steps/<date> and posts a notification at fixed milestone counts. The steps and cdate fields are
 * shared by the database listener and onSteps.
 */
package com.zennorio.tatvatechnovation.stepcounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class stepservices extends Service implements OnStepDetected {
    private static final String TAG = "stepservices";
    /**
     * Created by startDetector and set back to null by stopDetector, so null means no detection is
     * running.
     */
    private DetectorThread detectorThread;
    /**
     * Today's count; stays null until the first database snapshot arrives.
     */
    private Integer steps;
    private String cdate;
    private FirebaseAuth auth;
    private NotificationManager mNotificationManager;
    /**
     * Reusing this id with startForeground makes each later notification replace the same
     * foreground one.
     */
    private static final int NOTIFICATION_ID = 2000;

    @Override
    public void onCreate() {
        super.onCreate();
        // getNotification("0") calls startForeground on O and later, so the service enters the
        // foreground before any other work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotification("0");
        }
        // This only launches LoginActivity when nobody is signed in; the null check below then
        // stops the service without counting.
        loginToFirebase();
        // The day being counted: onSteps moves it on at midnight.
        cdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        final FirebaseUser currentFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentFirebaseUser == null) {
            stopSelf();
            return;
        }
        // Same prefix as onSteps, which appends /Steps/<date>.
        String path=getString(R.string.firebase_path)+"/"+currentFirebaseUser.getUid();
        Utils.getDatabase();
        // The listener fires once with the current data and again on each change under the user's
        // node, including the writes onSteps makes, so steps is reloaded after each write.
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If Steps holds 120 under today's key, steps becomes 120 and the next onSteps
                // call writes 121.
                if(dataSnapshot.child("Steps").hasChild(cdate)){
                    steps=dataSnapshot.child("Steps").child(cdate).getValue(Integer.class);
                }else{
                    // No entry yet today; the first write in onSteps creates it.
                    steps=0;
                    getNotification("0");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Steps detected before the first snapshot arrives are discarded by onSteps.
        startDetector();
    }

    private void startDetector() {
        detectorThread = new DetectorThread(this);
        detectorThread.setOnStepDetected(this);
        detectorThread.start();
    }

    /**
     * Clearing the field makes a second call, such as from onDestroy, do nothing.
     */
    private void stopDetector() {
        if (detectorThread != null) {
            detectorThread.stopDetection();
            detectorThread = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used as a started service only, so binding is not offered.
        return null;
    }

    private void loginToFirebase() {
        auth = FirebaseAuth.getInstance();
        if(auth.getCurrentUser() == null) {
            Intent mIntent = new Intent(this, LoginActivity.class);
            // NEW_TASK is needed because startActivity is called from a Service rather than an
            // Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
    }

    /**
     * title is a milestone count as text, or "0" for the start notice; 50, 1000, 3000, 4000 and
     * 5000 also get an extra body paragraph, and other counts get only the tap lines.
     */
    public void getNotification(String title) {
        String smessage="Hi,Your Step Count Exceed "+title;
        if(title.equals("0")){
            smessage="Step Counting Starts..";
        }

        String cmessage="";
        if(title.equals("50")){
            cmessage="Hi,\nStay Healthy\n"+
                    "Well You Started walking,\n"+
                    "Step Count Exceed 50\n";
        }
        if(title.equals("1000")){
            cmessage="Good,\nStay Healthy\n"+
                    "You are doing well,\n"+
                    "Step Count Exceed 1000\n";
        }
        if(title.equals("3000")){
            cmessage="Very Good,\nStay Healthy\n"+
                    "You are doing well,\n"+
                    "Step Count Exceed 3000\n";
        }
        if(title.equals("4000")){
            cmessage="Excellent,\nStay Healthy\n"+
                    "You are Near To Achieve Target,\n"+
                    "Step Count Exceed 4000\n";
        }
        if(title.equals("5000")){
            cmessage="Outstanding,\nStay Healthy\n"+
                    "Today, You achieve Target,\n"+
                    "Your Step Count Exceed "+title+"\n";
        }
        // Before O this channel id is ignored; on O and later setChannelId below replaces it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "notify_001");
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // Tapping the notification opens LoginActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setSummaryText("Steps Details");
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.drawable.ic_stat_icon);
        mBuilder.setContentTitle(smessage);
        if(title.equals("0")) {
            mBuilder.setContentText("Tap to View Your Steps");
        }else{
            mBuilder.setContentText(cmessage+
            "Tap to View Your Last Few Day Chart\n"+
            "Share to Your Friends.");
        }
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setStyle(bigText);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "YOUR_CHANNEL_ID";
            // Creating a channel whose id already exists keeps the existing one, so calling this
            // on every notification is allowed.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Step Counter",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);
        }
        Notification notification=mBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling startForeground again with the same id updates the shown notification.
            startForeground(NOTIFICATION_ID, notification);
        }else{
            mNotificationManager.notify(0, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDetector();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // true also removes the foreground notification.
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // reloads today's count from the database.
        return START_STICKY;
    }

    @Override
    public void onSteps() {
        // Steps before today's stored count has loaded are not counted.
        if (steps == null) {
            return;
        }
        // A new day counts from zero.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!date.equals(cdate)) {
            cdate = date;
            steps = 0;
        }
        steps++;
        FirebaseUser currentFirebaseUser=FirebaseAuth.getInstance().getCurrentUser();
        // Each step writes the whole day's total, e.g. the 37th step today sets Steps/<today> to
        // 37.
        String path=getString(R.string.firebase_path)+"/"+currentFirebaseUser.getUid()+"/Steps/"+date;
        Utils.getDatabase();
        FirebaseDatabase.getInstance().getReference(path).setValue(steps);
        // Notify the user when the daily count reaches a milestone
        if(steps==50) {
            getNotification("50");
        }
        if(steps==100) {
            getNotification("100");
        }
        if(steps==400) {
            getNotification("400");
        }
        if(steps==800) {
            getNotification("800");
        }
        if(steps==1000) {
            getNotification("1000");
        }
        if(steps==1200) {
            getNotification("1200");
        }
        if(steps==1500) {
            getNotification("1500");
        }
        if(steps==2000) {
            getNotification("2000");
        }
        if(steps==2500) {
            getNotification("2500");
        }
        if(steps==2800) {
            getNotification("2800");
        }
        if(steps==3000) {
            getNotification("3000");
        }
        if(steps==3500) {
            getNotification("3500");
        }
        if(steps==4000) {
            getNotification("4000");
        }
        if(steps==4500) {
            getNotification("4500");
        }
        if(steps==4800) {
            getNotification("4800");
        }
        if(steps==5000) {
            getNotification("5000");
        }
    }
}
