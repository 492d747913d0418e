/*
 * Shows a pushed message's web content in a full-screen view and decides where the user lands when
 * it closes. onCreate reads the message and a boolean flag from the launching intent. It then
 * either posts type 0 messages to handler e after 500 ms, or passes other types to n.a and
 * finishes. access$4500 sets the layout, finds the FullScreenView and loads either a local copy or
 * the remote url. The lifecycle callbacks forward pause, resume and destroy to that view. On back,
 * b() may relaunch the app's launch activity before finishing, depending on field a and the task
 * stack.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.n;
import cn.jpush.android.data.m;
import cn.jpush.android.helpers.h;
import cn.jpush.android.helpers.k;
import cn.jpush.android.util.ae;

import java.io.File;

public class PushActivity extends Activity {
	/**
	 * Table of 21 strings, filled once by the static initializer; entries serve as resource names
	 * and types, intent extra keys and ae arguments.
	 */
	static final String[] z;
	/**
	 * Copied from the message's c field in onCreate and passed to k.a with codes 1000 and 1006.
	 */
	String c;
	/**
	 * Set from entity.F when the message's H is 0; b() inspects the task stack only when this
	 * equals 1.
	 */
	int a = 0;
	/**
	 * Read from the intent extra keyed z[11]; when true, the local copy is never loaded and the
	 * code-1000 k.a call is skipped.
	 */
	boolean b = false;

	/**
	 * Null until access$4500 finds the view, so every lifecycle callback and a() null-check it
	 * first.
	 */
	FullScreenView d = null;

	// Decodes the obfuscated string table
	static {
		String[] table = new String[21];
		int index = 0;
		String encoded = "";
		int state = -1;
		// Each pass converts the current chunk and stores it in the next slot of table. The first
		// pass (state -1) fills slot 0, each later state k fills slot k+1, and state 19 fills slot
		// 20 and then publishes the array to z.
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int pass;
			if (length <= 1) {
				pass = 0;
			} else {
				pass = 1;
			}
			while (true) {
				if (pass == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int key;
						// The XOR key cycles with a period of five, chosen by the character's
						// index modulo 5.
						switch (keyPos % 5) {
						case 0:
							key = 13;
							break;
						case 1:
							key = 22;
							break;
						case 2:
							key = 106;
							break;
						case 3:
							key = 56;
							break;
						default:
							key = 47;
							break;
						}
						buffer[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					pass = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (state) {
					case 0:
						table[index] = value;
						index = 2;
						encoded = "";
						state = 1;
						continue decode;
					case 1:
						table[index] = value;
						index = 3;
						encoded = "";
						state = 2;
						continue decode;
					case 2:
						table[index] = value;
						index = 4;
						encoded = "";
						state = 3;
						continue decode;
					case 3:
						table[index] = value;
						index = 5;
						encoded = "";
						state = 4;
						continue decode;
					case 4:
						table[index] = value;
						index = 6;
						encoded = "";
						state = 5;
						continue decode;
					case 5:
						table[index] = value;
						index = 7;
						encoded = "";
						state = 6;
						continue decode;
					case 6:
						table[index] = value;
						index = 8;
						encoded = "";
						state = 7;
						continue decode;
					case 7:
						table[index] = value;
						index = 9;
						encoded = "";
						state = 8;
						continue decode;
					case 8:
						table[index] = value;
						index = 10;
						encoded = "";
						state = 9;
						continue decode;
					case 9:
						table[index] = value;
						index = 11;
						encoded = "";
						state = 10;
						continue decode;
					case 10:
						table[index] = value;
						index = 12;
						encoded = "";
						state = 11;
						continue decode;
					case 11:
						table[index] = value;
						index = 13;
						encoded = "";
						state = 12;
						continue decode;
					case 12:
						table[index] = value;
						index = 14;
						encoded = "";
						state = 13;
						continue decode;
					case 13:
						table[index] = value;
						index = 15;
						encoded = "";
						state = 14;
						continue decode;
					case 14:
						table[index] = value;
						index = 16;
						encoded = "";
						state = 15;
						continue decode;
					case 15:
						table[index] = value;
						index = 17;
						encoded = "";
						state = 16;
						continue decode;
					case 16:
						table[index] = value;
						index = 18;
						encoded = "";
						state = 17;
						continue decode;
					case 17:
						table[index] = value;
						index = 19;
						encoded = "";
						state = 18;
						continue decode;
					case 18:
						table[index] = value;
						index = 20;
						encoded = "";
						state = 19;
						continue decode;
					case 19:
						table[index] = value;
						z = table;
						break decode;
					default:
						table[index] = value;
						index = 1;
						encoded = "";
						state = 0;
						continue decode;
					}
				}
				pass = 0;
			}
		}
	}

	/**
	 * Builds the message screen for an m message whose H is 0: it records F into a, sets the
	 * layout found by name z[18] and type z[20], and finishes if that lookup returns 0. When h.a
	 * returns false for the url, the message goes to n.a with 0 and the activity closes.
	 * Otherwise, if p_2 is set, it binds the FullScreenView and loads content, then reports code
	 * 1000 through k.a unless b is set.
	 */
	static void access$4500(PushActivity activity, cn.jpush.android.data.c message) {
		ae.c();
		if (null == message) {
			ae.d(z[3], z[5]);
			activity.finish();
		}
		m entity = (m) message;
		if (entity.H == 0) {
			activity.a = entity.F;
			int layoutId = activity.getResources().getIdentifier(z[18], z[20], activity.getPackageName());
			if (layoutId == 0) {
				ae.e(z[3], z[17]);
				activity.finish();
			} else {
				activity.setContentView(layoutId);
				String url = entity.a;
				if (!h.a(url)) {
					n.a(activity, message, 0);
					activity.finish();
				} else {
					String localPath = entity.L;
					if (entity.p_2) {
						int viewId = activity.getResources().getIdentifier(z[15], z[16], activity.getPackageName());
						if (viewId == 0) {
							ae.e(z[3], z[19]);
							activity.finish();
							return;
						}
						activity.d = (FullScreenView) activity.findViewById(viewId);
						activity.d.initModule(activity, message);
						// The local file is used only if L is non-empty, the path with z[14]
						// removed exists on disk, and b is false; failing any test loads the
						// remote url instead.
						if (!TextUtils.isEmpty(localPath)
								&& new File(localPath.replace(z[14], "")).exists()
								&& !activity.b) {
							activity.d.loadUrl(localPath);
						} else {
							activity.d.loadUrl(url);
						}
					}
					if (!activity.b) {
						k.a(activity.c, 1000, activity);
					}
				}
			}
		}
	}

	/**
	 * Starts the app's launch intent with NEW_TASK and CLEAR_TASK, which replaces the current task
	 * with a fresh one. If the package name is empty or has no launch intent, it only logs through
	 * ae.d.
	 */
	private void c() {

		PackageManager packageManager = getPackageManager();
		String packageName = getApplicationContext().getPackageName();
		if (packageName.isEmpty() == false) {
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				ae.d(z[3], z[13]);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		} else {
			ae.d(z[3], z[12]);
		}

	}

	public final void a() {
		if (null != d)
			d.showTitleBar();
	}

	/**
	 * When a is 1, it reads the first running task; if that task's top and base activity match,
	 * this activity is the task's root, so c() opens the app before finishing. Any exception
	 * during the check also calls c(). Every path ends in finish().
	 */
	public final void b() {
		if (1 == a) {
			try {

				ActivityManager am = (ActivityManager) getSystemService(z[2]);

				ComponentName rootActivity = am.getRunningTasks(1).get(0).baseActivity;
				ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
				new StringBuilder(z[1]).append(
						rootActivity.toString());
				ae.b();
				new StringBuilder(z[0]).append(
						topActivity.toString());
				ae.b();

				if (null != rootActivity
						&& null != topActivity
						&& topActivity.toString().equals(
								rootActivity.toString())) {
					c();
				}
			} catch (Exception e) {
				ae.d(z[3], z[4]);
				c();
			}
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web view's history; only when it cannot go back does it report code
		// 1006 and run the exit path in b().
		if (null != d
				&& d.webviewCanGoBack() == true) {
			d.webviewGoBack();
		} else {
			k.a(c, 1006, this);
			b();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null == this.getIntent()) {
			ae.d(z[3], z[8]);
			finish();
			return;
		}

		try {
			// Any exception here, such as a ClassCastException from the cast below, is caught at
			// the end and finishes the activity.
			b = getIntent().getBooleanExtra(z[11], false);
			cn.jpush.android.data.c notificationMessage = (cn.jpush.android.data.c) getIntent()
					.getSerializableExtra(z[7]);
			if (null != notificationMessage) {
				c = notificationMessage.c;
				if (null != notificationMessage) {
					int type = notificationMessage.o;
					switch (type) {
					case 0:
						// Type 0 is delivered as message what=1 on handler e after 500 ms; other
						// types go to n.a and the activity closes at once.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = notificationMessage;
						e.sendMessageDelayed(msg, 500L);
						break;
					default:
						new StringBuilder(z[9]).append(
								notificationMessage.o);
						ae.d();
						n.a(this, notificationMessage, 0);
						finish();
						break;
					}
				} else {
					ae.d(z[3], z[5]);
					finish();
				}
			} else {
				ae.d(z[3], z[10]);
				finish();
			}
		} catch (Exception e) {
			ae.e(z[3], z[6]);
			e.printStackTrace();
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		if (null != d)
			d.destory();
		// Removing pending what=2 messages keeps them from being delivered after the activity is
		// destroyed.
		if (e.hasMessages(2)) {
			e.removeMessages(2);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != d) {
			d.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != d) {
			d.resume();
		}
	}

	/**
	 * Set by the instance initializer, so it exists before onCreate posts to it.
	 */
	private Handler e = new f(this);
}
