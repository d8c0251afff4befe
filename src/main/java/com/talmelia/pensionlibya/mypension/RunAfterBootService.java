/*
 * Runs a background check each time the service is started. onStartCommand reads locally stored
 * records to decide whether to post a yearly-declaration reminder, then builds MySQL queries and,
 * when a network connection exists, hands the work to CheckLogin. CheckLogin runs off the main
 * thread, opens a JDBC connection through connectionclass, and turns each unread inbox row and
 * each recent public news row into its own notification. The two share state through instance
 * fields (edSearch, myquery, MyID, con), so onStartCommand must finish setting them before
 * CheckLogin.execute is called. All notifications use one channel, and their IDs are split so that
 * within one run the reminder, inbox and news entries do not replace each other.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A started service: onBind throws, so clients can start it but cannot bind to it.
 */
public class RunAfterBootService extends Service {

    DatabaseHelper myDB,myDB2,myDB3;
    DatabaseAfterFill myDBF;
    DatabaseHelper2 myDB5;
    /**
     * Shared between onStartCommand and CheckLogin. edSearch ends as the last stored account
     * value, myquery holds the inbox SQL, MyID holds the value used to filter news, and db, ip, un
     * and pass are handed to connectionclass.
     */
    String edSearch,db,ip,un,pass,TimeToFill,passwordd,MyID,usernam,MyAlarm,myquery;
    ListView LstDic;
    /**
     * Opened and closed inside CheckLogin.doInBackground; it does not outlive one background run.
     */
    Connection con;
    AlertDialog.Builder builder;
    Check_internet check_internet;

    public static final String INTENT_KEY = "THE_QUOTE";
    private static final String TAG_BOOT_EXECUTE_SERVICE = "BOOT_BROADCAST_SERVICE";

    public static final String INTENT_KEY_2 = "INTENT_KEY_2";

    /**
     * Used both when creating the channel and by every notification builder, so the two must stay
     * equal; on API 26+ a notification posted to a channel that was never created is not shown.
     */
    private final String CHANNEL_ID = "personal_notifications";
    private final int NOTIFICATION_ID = 1;

    public RunAfterBootService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; any bindService call gets this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG_BOOT_EXECUTE_SERVICE, "RunAfterBootService onCreate() method." );


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            myDBF = new DatabaseAfterFill(this);

            String FILL_TIME;

            int THE_TIME = 0;
            // Column 1 of each row is parsed as a year, and only the last row's value survives the
            // loop. With no rows THE_TIME stays 0, which never matches the current year, so the
            // reminder check runs. A non-numeric value throws here, jumping to the catch below and
            // skipping the inbox and news check as well.
            Cursor dataF = myDBF.getListContents();

            // دائما الذي يعبئ اخر الاقرار هو التاريخ السنة
            while (dataF.moveToNext()) {

                FILL_TIME = dataF.getString(1);
                THE_TIME = Integer.valueOf(FILL_TIME);


            }


            int CURRENECT_YEAR = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));


            // The reminder logic only runs when the last stored year differs from the current
            // year.
            if (THE_TIME != CURRENECT_YEAR)
            {

                // جلب تاريخ محفوظ في قاعدة البيانات للتذكير  في التاريخ السنة ( الاشهر )

                myDB = new DatabaseHelper(this);
                edSearch = "";


                // Keeps column 1 of the last row; edSearch stays "" when the table is empty, which
                // skips the reminder entirely.
                Cursor data = myDB.getListContents();

                while (data.moveToNext()) {
                    edSearch = data.getString(1);

                }


                if (!(edSearch.equals("")))
                {

                    // The last character of the stored value picks the reminder month. For
                    // example, "10387" gives "7" and therefore July (7). Because "0" maps to 10,
                    // the ten digits cover months 1 to 10 only.
                    int lastIndex = edSearch.toString().length()-1;



                    String lastDigit = edSearch.substring(lastIndex).toString().trim();



                    // A last character that is not a digit falls to the final else, giving MONTH 1
                    // while TimeToFill keeps whatever it held before.
                    int MONTH = 0;

                    if (lastDigit.equals("0"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر أكتوبر (10)";
                        MONTH = 10;
                    } else if (lastDigit.equals("1"))
                    {

                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر يناير (1)";
                        MONTH = 1;
                    }
                    else if (lastDigit.equals("2"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر فبراير (2)";
                        MONTH = 2;
                    }

                    else if (lastDigit.equals("3"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر مارس (3)";
                        MONTH = 3;
                    }

                    else if (lastDigit.equals("4"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر ابريل (4)";
                        MONTH = 4;
                    }

                    else if (lastDigit.equals("5"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر مايو (5)";
                        MONTH = 5;
                    }

                    else if (lastDigit.equals("6"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر يونيو (6)";
                        MONTH = 6;
                    }

                    else if (lastDigit.equals("7"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر يوليو (7)";
                        MONTH = 7;
                    }

                    else if (lastDigit.equals("8"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر أغسطس (8)";
                        MONTH = 8;
                    }

                    else if (lastDigit.equals("9"))
                    {
                        TimeToFill = "تاريخ تعبئة الإقرار السنوي هو: شهر سبتمبر (9)";
                        MONTH = 9;
                    }

                    else
                    {
                        MONTH = 1;
                    }

                    // Month as 1 to 12, taken from the device clock at the moment of this start.
                    int CURRENECT_MONTH = Integer.valueOf(new SimpleDateFormat("MM").format(new Date()));

                    int CURRENECT_DAY = Integer.valueOf(new SimpleDateFormat("dd").format(new Date()));

                    // The reminder fires only on days 1 to 5 of the matching month. For example,
                    // with last digit 3, a start on 4 March posts it and a start on 6 March does
                    // not. Because addNotification always uses ID 0, repeated starts within that
                    // window replace the notification instead of stacking copies.
                    if (CURRENECT_MONTH == MONTH)
                    {

                        if ((CURRENECT_DAY>=1) && (CURRENECT_DAY<=5)) {
                            addNotification();
                        }

                    }





                }

            }


            // Counts the rows of the same table as the reminder step. edSearch is reset and left
            // at the last row's value; doInBackground later checks it to decide whether to run the
            // inbox query at all.
            int accountCount = 0;

            myDB3 = new DatabaseHelper(this);

            Cursor data6 = myDB3.getListContents();
            edSearch = "";
            while (data6.moveToNext()) {
                edSearch = data6.getString(1);
                accountCount++;

            }





            // With one account, the query selects unread, undeleted inbox rows from the last 60
            // days for that PenNo, newest first. Dy, HOR, MITE and SEC give the elapsed time since
            // posting in days, hours, minutes and seconds.
            if (accountCount==1)
            {
                myquery = "select PenNo,PenName,ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d') as DatePost,DetialDesc,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ," +
                        "TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR," +
                        "TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE" +
                        ",TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC" +
                        " from PenInbox where IsDel = 0  and DATEDIFF(CURDATE(),DatePost)<=60 and PenNo='"+escapeSql(edSearch)+"' and HasRead=0   ORDER BY ID DESC ";

            }

            // With several accounts, the code builds one SELECT per account and joins them with
            // UNION ALL. The isLast test puts separators only between the parts and appends a
            // single ORDER BY after the last one, which then sorts the whole union. For accounts A
            // and B the result is "select … PenNo='A' … UNION ALL select … PenNo='B' … ORDER BY ID
            // DESC".
            if (accountCount > 1)
            {

                // With zero accounts neither branch runs and myquery keeps its earlier value.
                // edSearch is "" in that case, so doInBackground never executes it.
                myquery = "";   myDB2 = new DatabaseHelper(this);
                Cursor data2 = myDB2.getListContents();  while (data2.moveToNext()) {
                    myquery = myquery + "select PenNo,PenName,ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d') as DatePost,DetialDesc,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ," +
                            "TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR," +
                            "TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE" +
                            ",TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC" +
                            " from PenInbox where IsDel = 0  and DATEDIFF(CURDATE(),DatePost)<=60 and PenNo='" + escapeSql(data2.getString(1)) + "'  and HasRead=0 ";
                    if (!data2.isLast()) myquery = myquery + "   UNION ALL  ";

                    else myquery = myquery + " ORDER BY ID DESC ";
                }}



            // MyID takes column 1 of the last row of the second helper's table. An empty table
            // leaves it "", which selects the unfiltered news query.
            myDB5 = new DatabaseHelper2(this);
            Cursor data99 = myDB5.getListContents();
            MyID = "";
            while (data99.moveToNext()) {
                MyID = data99.getString(1);
            }


            // Network work starts only when a connection is reported. Offline, the only possible
            // output of this start is the reminder.
            check_internet = new Check_internet(getApplicationContext());
            if (!(check_internet.isConnected()))
            {


            }
            else
            {
                // doInBackground runs on the AsyncTask executor and reads the fields set above, so
                // this call has to stay after all of them.
                new CheckLogin().execute("");
            }

        }
        catch (Exception ex)
        {
            // Any exception in the steps above lands here and cancels every step that had not yet
            // run.
            Log.e("error here 3 : ", ex.getMessage());

        }

        // Returns the default restart mode that Service provides.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Generally some cleanup can be done in this method if your service is
     * closed by the operating system.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    public Connection connectionclass(String user, String password, String database, String server) {
        // permitAll lifts StrictMode's network-on-thread checks for the calling thread. The caller
        // here is doInBackground, so the policy change applies to that worker thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            // Loads the MySQL JDBC driver class by name so DriverManager can find it. Any failure
            // leaves connection null, which doInBackground reports as a connection problem.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db", "DB_USER", "DB_PASSWORD");

        } catch (Exception ex) {

        }
        return connection;
    }

    // Escapes a value placed inside a quoted MySQL string literal.
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Doubles backslashes and single quotes so they are read as part of the quoted literal.
        // For example, O'Neil\ becomes O''Neil\\. A null input passes through unchanged.
        return value.replace("\\", "\\\\").replace("'", "''");
    }



    /**
     * Runs the inbox and news queries on a background thread and posts one notification per
     * returned row. It returns errorMessage, which is empty when no error occurred.
     */
    public class CheckLogin extends AsyncTask<String,String,String>
    {
        String errorMessage = "";
        Boolean isSuccess = false;
        /**
         * Rebuilt from scratch for each query. GetDataNews collects the news rows and GetData the
         * inbox rows.
         */
        ArrayList<ArrayLstFillNews> GetDataNews;
        ArrayList<ArrayLstFillInbox> GetData;




        @Override
        protected void onPreExecute() {

        }



        @Override
        protected void onPostExecute(String r) {


        }

        @Override
        protected String doInBackground(String... params) {
            errorMessage = "";

            try {
                con = connectionclass(un, pass, db, ip);
                // Without a connection only the error text is set; both queries are skipped.
                if (con == null) {

                    errorMessage = "تأكد من اتصالك بالانترنت!\n"+"ثم حاول لاحقاً.";
                } else {

                    int notificationId = 1;
                    // The inbox query runs only when at least one account row existed, which is
                    // also when myquery was built during this start.
                    if (!(edSearch.equals("")))
                    {
                        Statement stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(myquery);
                        try {

                            isSuccess = true;
                            // Inbox IDs start at 1 because 0 belongs to the yearly reminder.
                            notificationId = 1;

                            GetData = new ArrayList<ArrayLstFillInbox>();


                            while (rs.next()) {

                                GetData.add(new ArrayLstFillInbox(
                                        rs.getString("ID"),
                                        rs.getString("NewsStr"),
                                        rs.getString("BranchName"),
                                        rs.getString("DatePost"),
                                        rs.getString("DetialDesc"),
                                        rs.getString("Dy"),
                                        rs.getString("HOR"),
                                        rs.getString("MITE"),
                                        rs.getString("SEC"),
                                        rs.getString("PenNo"),
                                        rs.getString("PenName")));


                                // A row with a null ID posts nothing in addNotificationInbox, but
                                // notificationId still advances.
                                addNotificationInbox(rs.getString("BranchName"),"لديك رسالة بعنوانـ("+rs.getString("NewsStr")+")" , notificationId,rs.getString("ID"));
                                notificationId = notificationId+ 1;

                            }




                        }
                        finally {
                            rs.close();
                        }
                    }


                    String newsQuery = "";
                    if (!(MyID.equals("")))
                    {

                        // Excludes news IDs already listed for this MyID in ActiveAccountPublic.
                        // It covers the last 30 days, oldest first, so later news gets the higher
                        // notification IDs.
                        newsQuery = "select ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d') as DatePost,DetialDesc,CarIMG,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ," +
                                "TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR," +
                                "TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE" +
                                ",TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC" +
                                " from PenNewsPublic where IsDel = 0  and DATEDIFF(CURDATE(),DatePost)<=30 and  ID not in (select NewsID from ActiveAccountPublic where RegID='"+escapeSql(MyID)+"') ORDER BY ID ASC ";

                    }
                    else
                    {

                        // Without a MyID, every undeleted news item from the last 30 days is
                        // returned.
                        newsQuery = "select ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d') as DatePost,DetialDesc,CarIMG,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ," +
                                "TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR," +
                                "TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE" +
                                ",TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC" +
                                " from PenNewsPublic where IsDel = 0  and DATEDIFF(CURDATE(),DatePost)<=30  ORDER BY ID ASC ";


                    }

                    // News IDs start one past the next free inbox ID, so they never collide with
                    // inbox IDs in this run. For example, three inbox rows use IDs 1, 2 and 3 and
                    // leave notificationId at 4, so news starts at 5. With no inbox query, news
                    // starts at 2.
                    int newsNotificationId = notificationId + 1;

                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(newsQuery);
                    try {
                        isSuccess = true;

                        GetDataNews = new ArrayList<ArrayLstFillNews>();


                        while (rs.next()) {
                            GetDataNews.add(new ArrayLstFillNews(
                                    rs.getString("ID"),
                                    rs.getString("NewsStr"),
                                    rs.getString("BranchName"),
                                    rs.getString("DatePost"),
                                    rs.getString("DetialDesc"),
                                    rs.getString("CarIMG"),
                                    rs.getString("Dy"),
                                    rs.getString("HOR"),
                                    rs.getString("MITE"),
                                    rs.getString("SEC")));

                            // CarIMG is passed as img, and the row ID later decides which news
                            // item a tap opens.
                            addNotificationNews2(rs.getString("BranchName"),"خبر بعنوانـ("+rs.getString("NewsStr")+")" , newsNotificationId,rs.getString("CarIMG"),
                                    rs.getString("ID"));

                            newsNotificationId = newsNotificationId + 1;



                        }





                    }
                    finally {
                        rs.close();
                    }

                }
            } catch (Exception ex) {
                // Any SQL or network error ends whichever loop is running. Notifications already
                // posted stay on screen.
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // The connection is closed whether the queries succeeded or failed, and errors
                // from close are ignored.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }

    }



    /**
     * Posts the yearly-declaration reminder, which opens MainActivity when tapped. Every error is
     * swallowed silently.
     */
    private void addNotification() {
        try{
            // On API 26+ the channel must exist before notify. Re-creating an existing channel ID
            // does not change the importance the system already holds for it.
            createNotificationChannel();


            // Points the sound at the raw alarm resource. On API 26+ the channel's own settings
            // decide the sound instead.
            Uri defaultSoundUri =Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("موعد تعبئة الإقرار السنوي.")
                    .setSound(defaultSoundUri)
                    .setContentText("أخي المتقاعد حان موعد تعبئة الإقرار السنوي لك.");

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.alarmsmall);


            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder
                    // Set the intent that fires when the user taps the notification.
                    .setContentIntent(pendingIntent)
                    .setGroup(String.valueOf(0))
                    .setSmallIcon(R.drawable.alarmsmall)
                    .setColor(Color.BLUE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true) // notification dismiss after tap
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(largeIcon);
            builder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // ID 0 is reserved for this reminder, so a later reminder replaces the earlier one.
            notificationManager.notify(0 /*ID of notification*/, builder.build());


        }
        catch (Exception ex)
        {}
    }


    /**
     * Posts one inbox notification titled with the branch name. Tapping it opens Login with
     * FillEkrar set to "0".
     */
    private void addNotificationInbox(String title,String msg,int pos,String id) {
        try{

            // A null row ID means no notification is posted.
            if (id==null) {
                return;

            }
            createNotificationChannel();


            Uri defaultSoundUri =Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(title)
                    .setSound(defaultSoundUri)
                    .setContentText(msg);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.msgalarm2);


            Intent intent = new Intent(this, Login.class);
            intent.putExtra("FillEkrar", "0");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every inbox notification uses request code 0 with an identical intent, so they all
            // share one PendingIntent. They carry the same extras, so sharing causes no loss.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder
                    // Set the intent that fires when the user taps the notification.
                    .setContentIntent(pendingIntent)
                    .setGroup(String.valueOf(pos))
                    .setSmallIcon(R.drawable.msgalarmsmall)
                    .setColor(Color.BLUE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true) // notification dismiss after tap
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(largeIcon)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            builder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // pos comes from the caller's counter, giving each row its own entry. The same pos in
            // a later run replaces the older entry.
            notificationManager.notify(pos /*ID of notification*/, builder.build());


        }
        catch (Exception ex)
        {
            Log.e("error here 3 : ", ex.getMessage());

        }
    }

    /**
     * Posts one news notification; tapping it opens ShowNewsP with the news ID in the extras.
     */
    private void addNotificationNews2(String title,String msg,int pos,String img,String id) {
        try{

            if (id==null) {
                return;

            }
            createNotificationChannel();


            Uri defaultSoundUri =Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(title)
                    .setSound(defaultSoundUri)
                    .setContentText(msg);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.readnews2);


            Intent intent = new Intent(this, ShowNewsP.class);

            Bundle bundle = new Bundle();
            bundle.putString("ID", id);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Uses the news ID as the request code so each item gets its own PendingIntent. With a
            // shared code, FLAG_UPDATE_CURRENT would rewrite the extras and every notification
            // would open the newest ID. For example, ID "42" gives request code 42 and extra
            // ID=42. A non-numeric ID throws here and is logged below, and no notification is
            // posted.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder
                    // Set the intent that fires when the user taps the notification.
                    .setContentIntent(pendingIntent)
                    .setGroup(String.valueOf(pos))
                    .setSmallIcon(R.drawable.readnews2)
                    .setColor(Color.BLUE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true) // notification dismiss after tap
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(largeIcon)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            builder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(pos /*ID of notification*/, builder.build());


        }
        catch (Exception ex)
        {
            Log.e("error here 3 : ", ex.getMessage());

        }
    }


    /**
     * Shows a non-cancelable dialog built from the builder field, whose single button only closes
     * it.
     */
    private void msg(String Message)
    {

        builder.setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a long toast through the application context, so it needs no activity.
     */
    private void msgtoast(String Message)
    {
        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
    }


    /**
     * Channels exist only on API 26 and later. On older versions NotificationCompat ignores the
     * channel ID, so nothing needs to be created.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Personal Notifications";
            String description = "Include all the personal notifications";
            // IMPORTANCE_DEFAULT applies only when the channel is first created; later calls with
            // other values leave the stored importance as it is.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
