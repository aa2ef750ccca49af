package info.androidx.medicine2calenf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
	private TodoDao mTodoDao;
	private MedicineDao mMedicineDao;
	private Todo mTodo; 
	private Medicine mMedicine; 
	private List<Todo> mTodoList = new ArrayList<Todo>(); 
	private String mNowdate;
	private Calendar mNowcalen;
	/**
	 * Set when the receiver is constructed; getListSelecedAllTask takes the month length from it
	 * rather than from mNowcalen.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private SharedPreferences sharedPreferences;
	private MediaPlayer mp;
	private SoundTask mSoundTask;
	private AudioManager audio;
	
	public void onReceive(Context context, Intent intent) {
		UtilEtc.logWrite("TodoReceiver.start");
		String   mStrYMD   = new String();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		
		mTodoDao = new TodoDao(context);
		mMedicineDao = new MedicineDao(context);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		mNowcalen = Calendar.getInstance();
		// MONTH is zero-based, hence the +1; the parts are not zero-padded before
		// UtilString.dateformat, and the result is matched against the hiduke column.
		mStrYMD = String.valueOf(mNowcalen.get(mNowcalen.YEAR)) + "-" + 
		String.valueOf(mNowcalen.get(mNowcalen.MONTH) + 1) + "-" + 
		String.valueOf(mNowcalen.get(mNowcalen.DAY_OF_MONTH)); 
		mNowdate = UtilString.dateformat(mStrYMD);
		
		String   mStrWhere   = "hiduke = ?";
		String[] mStrWheres = { mNowdate };
		mTodoList = mTodoDao.list(mStrWhere,mStrWheres,"hiduke,_id"); 
		
		// End of the check window: six hours ahead, but no later than the end of today
		Calendar calen = Calendar.getInstance();
		calen.add(Calendar.HOUR_OF_DAY, 6);
		// Only the day of month is compared: at 20:00, six hours ahead is 02:00 on another day, so
		// the end is reset to 23:59:59 today; at 10:00 it stays at 16:00.
		if (mNowcalen.get(mNowcalen.DAY_OF_MONTH)!=calen.get(calen.DAY_OF_MONTH)) {
			calen.set(mNowcalen.get(mNowcalen.YEAR), mNowcalen.get(mNowcalen.MONTH), mNowcalen.get(mNowcalen.DAY_OF_MONTH));
			calen.set(calen.HOUR_OF_DAY,23);
			calen.set(calen.MINUTE,59);
			calen.set(calen.SECOND,59);
		}

		long timefrom = mNowcalen.getTimeInMillis();
		long timeto = calen.getTimeInMillis();
		Bundle  extra = intent.getExtras();		
		if ( extra != null) {

			// KEY and DAY are set only by the alarm intents built in the scan branch below, so
			// this branch handles one medicine's single dose.
			if (extra.get("KEY") != null) {

				String daytype="";
				if (extra.get("DAY") != null) {
					daytype = extra.getString("DAY");
				}
				UtilEtc.logWrite( "daytype:"+daytype);
				// The medicine is loaded by row id; a failure here is not caught and ends
				// onReceive before the next run is scheduled.
				mMedicine = mMedicineDao.load(Long.valueOf(extra.getLong("KEY")));
				boolean chktf = false;

				String strMessage = "" + mMedicine.getTitle();
				String[] contentLines = mMedicine.getContent().split("\n");
				// Only the first line of the content is appended, after a space.
				if (contentLines.length > 0) strMessage += " " + contentLines[0];
				// Eata codes "1" to "3" pick a label; the tonpuku label is added only when none of
				// those codes match.
				if (mMedicine.getEata().equals("1")) {
					strMessage += context.getText(R.string.eat) + ":" + context.getText(R.string.eata);
				} else if (mMedicine.getEata().equals("2")) {
					strMessage += context.getText(R.string.eat) + ":" + context.getText(R.string.eatb);
				} else if (mMedicine.getEata().equals("3")) {
					strMessage += context.getText(R.string.eat) + ":" + context.getText(R.string.eatc);
				} else if (mMedicine.getTonpuku().equals("Y")) {
					strMessage += context.getText(R.string.tonpuku);
				}
				UtilEtc.logWrite("strMessage:" + strMessage);

				chktf= true;

				// Skip the notification if this medicine's todo for today already has this dose checked
				if (!mMedicine.getTonpuku().equals("Y") && mTodoList != null) {
					for(Todo todo : mTodoList){
						if (!todo.getIdmedicine().equals(mMedicine.getRowid())) continue;
						if (daytype.equals("1") && !todo.getChecka().equals("")) {
							chktf = false;
							UtilEtc.logWrite("false a todo:" + todo.getTitle());
						} else if (daytype.equals("2") && !todo.getCheckb().equals("")) {
							chktf = false;
							UtilEtc.logWrite("false b todo:" + todo.getTitle());
						} else if (daytype.equals("3") && !todo.getCheckc().equals("")) {
							chktf = false;
							UtilEtc.logWrite("false c todo:" + todo.getTitle());
						} else if (daytype.equals("4") && !todo.getCheckd().equals("")) {
							chktf = false;
							UtilEtc.logWrite("false d todo:" + todo.getTitle());
						}
					}
				}
				UtilEtc.logWrite("checka:"+mMedicine.getTitle()+":" + mMedicine.getAlarma() + ":" +
								   mMedicine.getAlarmb() + ":" +
								   mMedicine.getAlarmc() + ":" +
								   mMedicine.getAlarmd());
				if (chktf) {
					try {
						// 通知種類取得
						NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
						NotificationCompat.Builder builder; 
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// On O and later each dose number gets its own channel id,
							// "medicine2calen" plus daytype.
							String id = "medicine2calen"+daytype;
							String channelname = "medicine2calen"+daytype;
							NotificationChannel channel = new NotificationChannel(id, channelname, NotificationManager.IMPORTANCE_HIGH);
							channel.enableLights(true);
							channel.setLightColor(Color.RED);
							// 通知を登録する
							manager.createNotificationChannel(channel);
							builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
						} else {
							builder = new NotificationCompat.Builder(context.getApplicationContext());
						}
						
						Intent notifyIntent = new Intent(context,MainActivity.class);
						notifyIntent.putExtra(MainActivity.ALARM_KEY, true);
						// The row id passes through a string to become an int; a value beyond int
						// range throws and is logged by the catch below. All four doses of a
						// medicine share this id, so a later dose's notification replaces an
						// earlier one.
						int notificationId = Integer.valueOf(String.valueOf(mMedicine.getRowid()));
						notifyIntent.putExtra(MainActivity.ALARM_ID, notificationId);
						// Type and data make the intent distinct per medicine and dose, since
						// PendingIntent matching ignores extras; with request code 0 and
						// FLAG_UPDATE_CURRENT they would otherwise share one PendingIntent.
						notifyIntent.setType(mMedicine.getRowid()+daytype);
						notifyIntent.setData(Uri.parse("http://galleryapp/" + mMedicine.getRowid()+daytype));
						notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						builder.setContentIntent(PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT));
						builder.setTicker(context.getText(R.string.app_name));
						builder.setSmallIcon(R.drawable.icon); 
						builder.setContentTitle(context.getText(R.string.app_name)); 
						builder.setContentText(strMessage); 
						builder.setWhen(System.currentTimeMillis());
						if (FuncApp.mAlermVibrator > 0) {
							// The pattern is no delay, then vibrate for the setting in seconds: a
							// setting of 3 gives 3000 ms.
							builder.setVibrate(new long[]{0,FuncApp.mAlermVibrator*1000});
						}
						builder.setAutoCancel(true);	
						manager.notify(notificationId, builder.build());
						UtilEtc.logWrite("start exeEcho:" + mMedicine.getTitle());
						exeEcho(context);
					} catch (Exception a) {
						UtilEtc.logWrite("a:"+a.toString());
					}
				}
			} else {
				
				// The scan branch: each medicine returned has at least one alarm flag set and
				// passes today's calendar check.
				List medicineList = getListSelecedAllTask();
				UtilEtc.logWrite("row:"+medicineList.toString());
				for(Medicine medicine : (List<Medicine>)medicineList){

					// Indexes 0 to 3 select doses a to d; daynumber "1" to "4" becomes DAY on the
					// alarm intent and matches daytype in the branch above.
					for (int chki=0; chki<=3; chki++) {
						String strAlerm = "";
						String strJikan = "";
						String daynumber = "";
						if (chki == 0) {
							strAlerm = medicine.getAlarma();
							strJikan = medicine.getJikana();
							daynumber = "1";
						} else if (chki == 1) {
							strAlerm = medicine.getAlarmb();
							strJikan = medicine.getJikanb();
							daynumber = "2";
						} else if (chki == 2) {
							strAlerm = medicine.getAlarmc();
							strJikan = medicine.getJikanc();
							daynumber = "3";
						} else if (chki == 3) {
							strAlerm = medicine.getAlarmd();
							strJikan = medicine.getJikand();
							daynumber = "4";
						}
						// A dose with no time is treated as midnight.
						if (strJikan.equals("")) {
							strJikan = "00:00";
						}

						Calendar basecal = null;
						boolean chktf = false; 
						try {
							basecal = Calendar.getInstance();
							String gethiduke = mNowdate; 
							if (strAlerm.equals("Y")) {
								chktf = false;

								Calendar checkcal = UtilString.toCalendar(mNowdate + " " + strJikan, basecal);
								long timecalen = checkcal.getTimeInMillis();
								// When the window end's hour is earlier than now's hour, a dose
								// whose hour differs from now is moved to tomorrow, and gethiduke
								// takes that date so the alarm is set on it.
								if (calen.get(Calendar.HOUR_OF_DAY)<mNowcalen.get(Calendar.HOUR_OF_DAY)) {
									if (checkcal.get(Calendar.HOUR_OF_DAY) != mNowcalen.get(Calendar.HOUR_OF_DAY)) {
										checkcal = UtilString.toCalendar(mNowdate + " " + strJikan, basecal);
										checkcal.add(Calendar.DATE,1);
										timecalen = checkcal.getTimeInMillis();
										gethiduke = UtilString.dateformat(String.valueOf(checkcal.get(Calendar.YEAR)) + "-" + 
										String.valueOf(checkcal.get(Calendar.MONTH) + 1) + "-" + 
										String.valueOf(checkcal.get(Calendar.DAY_OF_MONTH)));
									}
								}
								UtilEtc.logWrite(daynumber + " medicine:" + medicine.getTitle() + " " + mNowdate + " " + strJikan);
								// Both bounds are inclusive. With now at 09:00 and the end at
								// 15:00, a 12:30 dose is scheduled, an 08:00 dose is skipped as
								// past, and an 18:00 dose is left for a later scan.
								if (timefrom <= timecalen && timeto >= timecalen) {
									UtilEtc.logWrite("ok " + daynumber + " osirase:" + medicine.getTitle());
									chktf = true;
								} else {
									UtilEtc.logWrite("NG " + daynumber + " osirase:" + medicine.getTitle() + "timefrom:" + String.valueOf(timefrom) + " timecalen:" + String.valueOf(timecalen) + " timeto:" + String.valueOf(timeto));
								}
							}
							if (chktf) {
								UtilEtc.logWrite("ok medicine:" + medicine.getTitle());
								basecal = Calendar.getInstance();
								// 指定時間に発動するPendingIntentの作成
								AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
								Intent alarmIntent = new Intent(context.getApplicationContext(), TodoReceiver.class);
								alarmIntent.setType(medicine.getRowid()+daynumber);
								alarmIntent.setData(Uri.parse("http://galleryapp/" + medicine.getRowid()+daynumber));
								alarmIntent.putExtra("KEY", medicine.getRowid());
								alarmIntent.putExtra("DAY", daynumber);
								PendingIntent mPendingIntent = PendingIntent
								.getBroadcast(context.getApplicationContext(), 0, alarmIntent,
										PendingIntent.FLAG_UPDATE_CURRENT);
								Calendar checkcal = UtilString.toCalendar(gethiduke + " " + strJikan + ":00", basecal);
								// Cancelling the matching PendingIntent first means a repeated
								// scan replaces an alarm already set for this dose rather than
								// adding one.
								mgr.cancel(mPendingIntent);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, checkcal.getTimeInMillis(), mPendingIntent);
								} else {
									mgr.set(AlarmManager.RTC_WAKEUP, checkcal.getTimeInMillis(), mPendingIntent);
								}
							}
						} catch (Exception a) {									
							// A failure on one dose is logged and the loop goes on to the next
							// dose and medicine.
							UtilEtc.logWrite("b:"+a.toString());
						}
					}					
				}
			}
		}
		
		// 次回起動の指定
		Intent OsiraseIntent = new Intent(context.getApplicationContext(), TodoReceiver.class);
		// Type "1" sets this intent apart from the per-dose alarm intents; it has no extras.
		OsiraseIntent.setType("1");
		PendingIntent pintent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, OsiraseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pintent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The next run is set for the window end, so a run at 09:00 triggers the next at
			// 15:00, and a run at 20:00 triggers it at 23:59:59.
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calen.getTimeInMillis(), pintent);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, calen.getTimeInMillis(), pintent);
		}
	}
	
	/**
	 * Returns medicines with any alarm flag set that CalenUtil.chkCalen accepts for today's year,
	 * month, day, weekday, week of month and month length; an empty list when the query yields
	 * null.
	 */
	private List getListSelecedAllTask() {
		List alarmMedicines = new ArrayList();
		int year = mNowcalen.get(mNowcalen.YEAR);
		int month = mNowcalen.get(mNowcalen.MONTH) + 1;
		int day = mNowcalen.get(mNowcalen.DAY_OF_MONTH);
		int dayofweek = mNowcalen.get(Calendar.DAY_OF_WEEK);
		int weekofmonth = mNowcalen.get(Calendar.WEEK_OF_MONTH);
		int daysInMonth = mTmpcal.getActualMaximum(Calendar.DATE);
		
		Medicine row;

		String   mStrWhere   = "(";
		mStrWhere += "alarma = ?";
		mStrWhere += " OR alarmb = ?";
		mStrWhere += " OR alarmc = ?";
		mStrWhere += " OR alarmd = ?";
		mStrWhere += ")";
		// Each of the four placeholders binds "Y", one per alarm column.
		String[] mStrWheres = { "Y" ,"Y" ,"Y" ,"Y"};
		List<Medicine> mTasks = mMedicineDao.list(mStrWhere,mStrWheres,"title,_id"); 
		if (mTasks != null) {
			for (Iterator it = mTasks.iterator() ; it.hasNext() ; ) {
				row = (Medicine)it.next();
				boolean chktf = false;
				if (CalenUtil.chkCalen(row, year, month, day, dayofweek, weekofmonth, daysInMonth)) chktf = true;
				if (chktf) {
					for(Todo todo : mTodoList){
						if (todo.getIdmedicine().equals(row.getRowid())){
							break;
						}
					}
					alarmMedicines.add(row);
				}
			}
		}
		return alarmMedicines;
	}
	/**
	 * Reloads the preferences into FuncApp, wakes the screen, waits briefly, then plays the chosen
	 * sound; any exception is logged and swallowed.
	 */
	private void exeEcho(Context context) {
		try {
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			FuncApp.getSharedPreferences(sharedPreferences, context);

			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wake = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|
	                 PowerManager.FULL_WAKE_LOCK|
	                 PowerManager.ACQUIRE_CAUSES_WAKEUP|
	                 PowerManager.ON_AFTER_RELEASE, "medi");
			// The timeout releases the wake lock after 20 seconds; it is not released anywhere
			// else.
			wake.acquire(20000);
			Thread.sleep(500);

			UtilEtc.logWrite("vibrator:"+String.valueOf(FuncApp.mAlermVibrator));
			
			// A sound setting of 0 or below means no sound; otherwise SoundTask starts with an
			// empty argument array.
			if (FuncApp.mSelectSound > 0) {
				mSoundTask = new SoundTask(context);
				mSoundTask.execute(new String[0]);
			}
			
		} catch (Exception a) {
			UtilEtc.logWrite("music a:"+a.toString());
		}
	}
}
