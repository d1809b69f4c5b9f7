/*
 * Drives a settings screen: it binds the setting rows and labels, keeps most rows hidden until a
 * username is known, and turns taps into sub-screen launches, dialogs or AppController operations.
 * Callbacks from AppController and SdkEntry either change views directly or post an integer code
 * to the shared handler, whose handleMessage turns 5 or 6 into a username update, 2 into a relabel
 * and 520 or 510 into a toast. onCreate binds the views before starting the licence check, because
 * the handler writes into those views once a username arrives. The dialogs share one recipe:
 * inflate a layout, fix a size in density pixels and colour both buttons by the saved skin type.
 */
package com.garsavo.app.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.Main.MainActivity;
import com.garsavo.app.R;
import com.garsavo.app.alarm.AlarmHintActivity2;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.DeviceUtils;
import unnamed.ImageUtils;
import unnamed.AppController;
import unnamed.LicenceCallback;
import unnamed.ConnectCallback;
import unnamed.StateListener;
import unnamed.ConnectionListener;
import unnamed.MessageCallback;
import unnamed.DeviceListener;
import unnamed.AppUtils;
import unnamed.SettingsStore;
import unnamed.NetworkMonitor;
import unnamed.SdkEntry;
import unnamed.HeartbeatCallback;
import unnamed.LoadCallback;
import unnamed.MessageClient;
import unnamed.SipManager;
import unnamed.NetphoneCallback;
import unnamed.SharedPrefs;
import unnamed.SkinManager;

/**
 * Activity for the settings screen; the suppressed lint checks cover inflating dialog layouts with
 * a null parent, toasts and the anonymous Handler subclass below.
 */
@SuppressLint({ "InflateParams", "ShowToast", "HandlerLeak" })
public class SettingActivity extends BaseActivity {
	// Row containers for messages, security and language; showMainViews makes them visible.
	private LinearLayout messageLayout;
	private LinearLayout securityLayout;
	private LinearLayout languageLayout;
	// Progress dialog for the version download, built in onCreate and driven by the listener that
	// Version registers.
	private ProgressDialog versionProgressDialog;
	// Created afresh in the onStart callback of the 3D download listener and dismissed in its
	// onStop.
	private ProgressDialog downloadProgressDialog;
	// Created afresh in the onConnected callback of the 3D download listener and dismissed in its
	// onDisconnected.
	private ProgressDialog unzipProgressDialog;
	private ExecutorService executor = Executors.newFixedThreadPool(10);
	// Set to true by the update listener in Update when its onConnecting callback fires.
	boolean updateDone = false;
	MessageClient helper = new MessageClient();
	JSONObject versionInfo = null;
	private TextView titleText;
	private TextView messageText;
	private TextView themeText;
	private TextView securityText;
	private TextView updateText;
	private TextView homesText;
	private TextView usernameText;
	private TextView usernameLabel;
	private TextView versionText;
	private TextView appVersionText;
	private TextView download3dText;

	private LinearLayout updateLayout;
	private LinearLayout homeServerLayout;
	private LinearLayout home3dLayout;
	// Starts at -1; Update sets it to 1.
	private int updateMode = -1;
	private String pendingName = null;
	// When non-empty, handler code 5 shows this name in place of the one carried in the message.
	private String overrideUsername = null;
	// Hidden by showMainViews, so it is visible only until a username has been received.
	private ImageView registerImage;
	// 1: start monitor, 2: translate texts, 5/6: username received, 520/510: config download result
	private Handler handler = new Handler() {
		// Runs on the thread that owns this Handler; the callbacks post codes here so that their
		// view changes happen in one place.
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Code 500 is dropped before any other code is tested.
			boolean ignored = what == 500;
			if (ignored)
				return;
			boolean startMonitor = msg.what == 1;
			Bundle data;
			if (startMonitor)
				NetworkMonitor.getInstance().start();
			else {
				boolean translate = msg.what == 2;
				if (translate)
					SettingActivity.this.applyTranslations();
				else {
					// Code 5 always reveals the rows, even when the bundle has no username. An
					// override name, when one is set, is written last and so wins. For example,
					// with "anna" in the bundle and overrideUsername "bob", the label ends up
					// showing "bob".
					boolean usernameLoaded = msg.what == 5;
					if (usernameLoaded) {
						data = msg.getData();
						boolean noUsername = TextUtils.isEmpty(data.getString("username"));
						if (!noUsername)
							SettingActivity.this.usernameText.setText(msg.getData().getString("username"));
						SettingActivity.this.showMainViews();
						boolean noOverride = TextUtils.isEmpty(SettingActivity.this.overrideUsername);
						if (!noOverride)
							SettingActivity.this.usernameText.setText(SettingActivity.this.overrideUsername);
					} else {
						// Code 6 differs from 5: an empty username changes nothing, and the rows
						// stay hidden.
						boolean usernameChanged = msg.what == 6;
						if (usernameChanged) {
							data = msg.getData();
							boolean noUsername = TextUtils.isEmpty(data.getString("username"));
							if (!noUsername) {
								SettingActivity.this.usernameText.setText(msg.getData().getString("username"));
								SettingActivity.this.showMainViews();
							}
						} else {
							// Codes 520 and 510 are sent by the update listener in Update; any
							// other code falls through with no effect.
							boolean downloadSucceeded = msg.what == 520;
							if (downloadSucceeded)
								AppUtils.showToast(SettingActivity.this.getApplicationContext(),SettingActivity.this.getResources().getString(R.string.config_download_success));
							else {
								boolean downloadFailed = msg.what == 510;
								if (downloadFailed)
									AppUtils.showToast(SettingActivity.this.getApplicationContext(), SettingActivity.this.getResources().getString(R.string.config_download_error));
							}
						}
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		initViews();
		// For a beta licence, the username is passed to the handler as code 5, which fills the
		// label and reveals the rows. A plain licence leaves the screen as it is.
		AppController.getInstance().checkLicence(new LicenceCallback() {
			@Override
			public void onBetaLicenced(String username) {
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				AppUtils.sendMessageWithDataAsync(5, bundle, SettingActivity.this.handler);
			}

			@Override
			public void onLicenced() {
			}
		});
		// Built once here and reused for every version download. It cannot be cancelled, so it
		// stays up until the listener dismisses it in onMessage or onStop.
		this.versionProgressDialog = new ProgressDialog(this);
		this.versionProgressDialog.setCancelable(false);
		this.versionProgressDialog.setCanceledOnTouchOutside(false);
		this.versionProgressDialog.setTitle(getResources().getString(R.string.tips));
		this.versionProgressDialog.setMessage(getResources().getString(R.string.download));
	}

	// Binds every view field. All later methods dereference these fields, so this must run before
	// any of them.
	private void initViews() {
		titleText = ((TextView) findViewById(R.id.setting_Title));
		messageLayout = ((LinearLayout) findViewById(R.id.setting_Lmessage));
		messageText = ((TextView) findViewById(R.id.setting_tvmessage));
		themeText = ((TextView) findViewById(R.id.setting_tvtheme));
		securityLayout = ((LinearLayout) findViewById(R.id.setting_Lsecurity));
		securityText = ((TextView) findViewById(R.id.setting_tvsecurity));
		languageLayout = ((LinearLayout) findViewById(R.id.setting_Language));
		updateLayout = ((LinearLayout) findViewById(R.id.setting_LUpdate));
		homeServerLayout = ((LinearLayout) findViewById(R.id.setting_home_server));
		home3dLayout = ((LinearLayout) findViewById(R.id.setting_home_3d));
		download3dText = ((TextView) findViewById(R.id.setting_tv_3d));
		updateText = ((TextView) findViewById(R.id.setting_tvUpdate));
		homesText = ((TextView) findViewById(R.id.setting_tv_homes));
		usernameText = ((TextView) findViewById(R.id.setting_tvUsername));
		usernameLabel = ((TextView) findViewById(R.id.setting_tUsername));
		versionText = ((TextView) findViewById(R.id.setting_tvVersion));
		appVersionText = ((TextView) findViewById(R.id.setting_tvversion));
		registerImage = ((ImageView) findViewById(R.id.setting_register));

		// The label is the installed version name of the com.garsavo.app package with a "V" in
		// front.
		this.versionText.setText("V" + ImageUtils.getVersionName(getApplicationContext(), "com.garsavo.app"));
		// The layout texts are passed through translateText only when the English setting is on.
		if (AppUtils.isEnglishConfigured(getApplicationContext()))
			applyTranslations();
	}

	// Replaces each label with the result of translateText on its current text. The input is
	// whatever the label shows now, so repeated calls act on the output of the previous call.
	private void applyTranslations() {
		titleText.setText(AppUtils.translateText(titleText.getText().toString()));
		usernameLabel.setText(AppUtils.translateText(usernameLabel.getText().toString()));
		messageText.setText(AppUtils.translateText(messageText.getText().toString()));
		themeText.setText(AppUtils.translateText(themeText.getText().toString()));
		securityText.setText(AppUtils.translateText(securityText.getText().toString()));
		updateText.setText(AppUtils.translateText(updateText.getText().toString()));
		homesText.setText(AppUtils.translateText(homesText.getText().toString()));
		appVersionText.setText(AppUtils.translateText(appVersionText.getText().toString()));
		download3dText.setText(AppUtils.translateText(download3dText.getText().toString()));
	}

	// Shows the shared item_dialog layout. Both buttons only dismiss it, so nothing typed into the
	// number field is read.
	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		builder.setCancelable(false);
		// The builder's view is cleared first, and the inflated view is attached again on the
		// dialog with zero spacing so that no frame padding surrounds it.
		builder.setView(null);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.item_dialog, null);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
		// Converts 300 x 150 dp to pixels, rounding with +0.5 before truncation. At density 2.0
		// this gives 600 x 300 px; at 1.5 it gives 450.5 -> 450 and 225.5 -> 225.
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (300.0F * density + 0.5F);
		int height = (int) (150F * density + 0.5F);
		dialog.getWindow().setLayout(width, height);
		// This runs after setCancelable(false) on the builder, so a tap outside still closes the
		// dialog while Back does not.
		dialog.setCanceledOnTouchOutside(true);
		Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
		// Reads skin_type from the skinSetting preferences and defaults to 0. Values 0 to 3 each
		// pick one colour for both buttons; any other value leaves the buttons with the layout's
		// own background.
		int skinType = getSharedPreferences("skinSetting", MODE_PRIVATE).getInt("skin_type", 0);
		if (skinType == 0) {
			positiveButton.setBackgroundColor(Color.rgb(244, 128, 5));
			negativeButton.setBackgroundColor(Color.rgb(244, 128, 5));
		} else if (skinType == 1) {
			positiveButton.setBackgroundColor(Color.rgb(108, 112, 131));
			negativeButton.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (skinType == 2) {
			positiveButton.setBackgroundColor(Color.rgb(41, 48, 155));
			negativeButton.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (skinType == 3) {
			positiveButton.setBackgroundColor(Color.rgb(48, 48, 48));
			negativeButton.setBackgroundColor(Color.rgb(48, 48, 48));
		}
		EditText numberInput = (EditText) dialogView.findViewById(R.id.number);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// Asks for an input value and, on confirm, passes it to AppController.connect. The dialog
	// closes straight after the call, so the results appear only as toasts or handler messages.
	public void showBindDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		builder.setCancelable(false);
		builder.setView(null);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.item_dialog, null);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (300.0F * density + 0.5F);
		int height = (int) (150F * density + 0.5F);
		dialog.getWindow().setLayout(width, height);
		dialog.setCanceledOnTouchOutside(true);
		Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
		int skinType = getSharedPreferences("skinSetting", MODE_PRIVATE).getInt("skin_type", 0);
		if (skinType == 0) {
			positiveButton.setBackgroundColor(Color.rgb(244, 128, 5));
			negativeButton.setBackgroundColor(Color.rgb(244, 128, 5));
		} else if (skinType == 1) {
			positiveButton.setBackgroundColor(Color.rgb(108, 112, 131));
			negativeButton.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (skinType == 2) {
			positiveButton.setBackgroundColor(Color.rgb(41, 48, 155));
			negativeButton.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (skinType == 3) {
			positiveButton.setBackgroundColor(Color.rgb(48, 48, 48));
			negativeButton.setBackgroundColor(Color.rgb(48, 48, 48));
		}
		// Declared final so that the positive-button listener can read the text at click time
		// rather than at build time.
		final EditText lisInput = (EditText)dialogView.findViewById(R.id.number);
		lisInput.setHint(getResources().getString(R.string.setting_input_lis));
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String input = lisInput.getText().toString();

				// When the connection opens, the username goes to the handler as code 5, just as
				// in the licence check in onCreate. Failure and message callbacks show their text
				// as a long toast.
				AppController.getInstance().connect(input, new ConnectCallback() {
					@Override
					public void onOpen(String username) {
						Bundle bundle = new Bundle();
						bundle.putString("username", username);
						AppUtils.sendMessageWithDataAsync(5, bundle, SettingActivity.this.handler);
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(SettingActivity.this, message, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onMessage(String message) {
						Toast.makeText(SettingActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}, new StateListener() {
					// Once connecting, it shows the success toast, checks permissions and starts
					// the SDK. The push activity is set to MainActivity first and changed to
					// AlarmHintActivity2 only after loadData reports onStart.
					@Override
					public void onConnecting() {
						AppUtils.showToast(SettingActivity.this.getApplicationContext(), SettingActivity.this.getResources().getString(R.string.config_download_success));
						SdkEntry.checkPermissions((Activity) SettingActivity.this);
						SdkEntry.setPushActivity(MainActivity.class);
						// The heartbeat start triggers the data load, which in turn starts
						// NetworkMonitor. A heartbeat stop calls showReconnectDialog.
						HeartbeatCallback heartbeatCallback = new HeartbeatCallback() {
							@Override
							public void onStart() {
								LoadCallback loadCallback = new LoadCallback() {
									@Override
									public void onStart() {
										System.out.println("load success");
										NetworkMonitor.getInstance().start();
										SdkEntry.setPushActivity(AlarmHintActivity2.class);
									}
								};
								SdkEntry.loadData(loadCallback);
							}

							@Override
							public void onStop() {
								SettingActivity.showReconnectDialog();
							}
						};
						SdkEntry.init(heartbeatCallback);
						SipManager.getInstance().start(SettingActivity.this.getApplicationContext(), new NetphoneCallback() {
							@Override
							public void onStart() {
							}
						});
						// Code 1 makes the handler start NetworkMonitor as well; this is separate
						// from the start inside the load callback.
						AppUtils.sendEmptyMessageAsync(1, SettingActivity.this.handler);
					}

					@Override
					public void onReady() {
					}

					@Override
					public void onDisconnected() {
					}

					// Any onData callback is treated as a failure and shows the download-error
					// toast, whatever text it carries.
					@Override
					public void onData(String message) {
						AppUtils.showToast(SettingActivity.this.getApplicationContext(), SettingActivity.this.getResources().getString(R.string.config_download_error));
					}
				});

				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// Reveals the setting rows and hides the register image. It is called from handler codes 5 and
	// 6.
	private void showMainViews() {
		messageLayout.setVisibility(View.VISIBLE);
		securityLayout.setVisibility(View.VISIBLE);
		languageLayout.setVisibility(View.VISIBLE);
		updateLayout.setVisibility(View.VISIBLE);
		homeServerLayout.setVisibility(View.VISIBLE);
		home3dLayout.setVisibility(View.VISIBLE);
		registerImage.setVisibility(View.INVISIBLE);
	}

	public void Back(View view) {
		finish();
	}

	public void Name(View view) {
		showConfirmDialog();
	}

	// Flips the stored isenglish flag, then posts code 2 so that applyTranslations runs through
	// the handler.
	public void Language(View view) {
		boolean english = AppUtils.isEnglishConfigured(getApplicationContext());
		SharedPrefs.putPreference("config", "isenglish", !english);
		AppUtils.sendEmptyMessageAsync(2, this.handler);
	}

	// The bind dialog is offered only when SettingsStore reports beta; otherwise the tap does
	// nothing.
	public void Username(View view) {
		boolean beta = SettingsStore.getInstance().isBeta();
		if (beta)
			showBindDialog();
	}

	public void Message(View view) {
		Intent intent = new Intent(this, Setting_MessageActivity.class);
		startActivity(intent);
	}

	// Finishes this screen after starting the theme screen, so it is not left underneath that
	// screen.
	public void Theme(View view) {
		Intent intent = new Intent(this, Setting_ThemeActivity.class);
		startActivity(intent);
		finish();
	}

	public void Security(View view) {
		Intent intent = new Intent(this, Setting_SecurityActivity.class);
		startActivity(intent);
	}

	// Checks first for mounted external storage; without it, only the storage-missing toast is
	// shown.
	public void Update(View view) {
		this.updateMode = 1;
		boolean sdMounted = AppUtils.isExternalStorageMounted();
		if (sdMounted)
			AppController.getInstance().removeStateListener(new StateListener() {
				// The listener's callbacks send codes 520 or 510 to the handler, which shows the
				// matching toast. onConnecting also sets updateDone.
				@Override
				public void onConnecting() {
					SettingActivity.this.updateDone = true;
					SettingActivity.this.handler.sendEmptyMessage(520);
				}

				@Override
				public void onData(String message) {
					Toast.makeText(SettingActivity.this, message, Toast.LENGTH_LONG).show();
					SettingActivity.this.handler.sendEmptyMessage(510);
				}

				@Override
				public void onDisconnected() {
				}

				@Override
				public void onReady() {
				}
			});
		else
			AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.alarm_sd_unexist));
	}

	// Registers a listener that covers one update flow. onConnected shows the version dialog with
	// versionInfo, onStart opens the progress dialog at 0, onStateChanged moves it, and onMessage
	// hands the downloaded APK to the installer. onStop closes the dialog and shows an error
	// toast.
	public void Version(View view) {
		AppController.getInstance().addConnectionListener(new ConnectionListener() {
			@Override
			public void onConnected() {
				SettingActivity.this.showVersionDialog(SettingActivity.this.versionInfo);
			}

			@Override
			public void onDisconnected() {
			}

			@Override
			public void onMessage(String apkPath) {
				boolean showing = SettingActivity.this.versionProgressDialog.isShowing();
				if (showing)
					SettingActivity.this.versionProgressDialog.dismiss();
				// The APK path is shared as a content URI (file URIs are refused from API 24) with the
				// package-archive MIME type so the system installer handles the intent.
				Intent intent = new Intent("android.intent.action.VIEW");
				// The authority is the package name followed by ".fileprovider", and it must match
				// a provider declared for this app. The installer is granted read access to the
				// URI through the flag that follows.
				Uri apkUri = FileProvider.getUriForFile(SettingActivity.this, getPackageName() + ".fileprovider", new File(apkPath));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				SettingActivity.this.startActivity(intent);
				// This screen finishes once the installer has been launched.
				SettingActivity.this.finish();
			}

			@Override
			public void onStart() {
				SettingActivity.this.versionProgressDialog.show();
				SettingActivity.this.versionProgressDialog.setProgress(0);
			}

			@Override
			public void onStateChanged(int progress) {
				SettingActivity.this.versionProgressDialog.setProgress(progress);
			}

			@Override
			public void onStop() {
				if (SettingActivity.this.versionProgressDialog.isShowing())
					SettingActivity.this.versionProgressDialog.dismiss();
				Toast.makeText(SettingActivity.this.getApplicationContext(), SettingActivity.this.getResources().getString(R.string.setting_update_error), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies the theme that SkinManager names each time the screen resumes.
		setTheme(new SkinManager(this).getThemeName());
	}

	// Its positive button calls AppController.Update and closes the dialog. The passed object is
	// kept final for the listeners and is not read in this method.
	public void showVersionDialog(final JSONObject versionObject) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		builder.setCancelable(false);
		builder.setView(null);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.item_versiondialog, null);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (300.0F * density + 0.5F);
		int height = (int) (150F * density + 0.5F);
		dialog.getWindow().setLayout(width, height);
		// Unlike the other dialogs, this one stays cancel-proof and keeps no outside-touch close.
		dialog.setCancelable(false);
		Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
		int skinType = getSharedPreferences("skinSetting", MODE_PRIVATE).getInt("skin_type", 0);
		if (skinType == 0) {
			positiveButton.setBackgroundColor(Color.rgb(244, 128, 5));
			negativeButton.setBackgroundColor(Color.rgb(244, 128, 5));
		} else if (skinType == 1) {
			positiveButton.setBackgroundColor(Color.rgb(108, 112, 131));
			negativeButton.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (skinType == 2) {
			positiveButton.setBackgroundColor(Color.rgb(41, 48, 155));
			negativeButton.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (skinType == 3) {
			positiveButton.setBackgroundColor(Color.rgb(48, 48, 48));
			negativeButton.setBackgroundColor(Color.rgb(48, 48, 48));
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppController.getInstance().Update();
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// Registers a callback whose text messages appear as long toasts, with a match-success toast
	// on open.
	public void sendHomes(View view) {
		AppController.getInstance().addMessageCallback(new MessageCallback() {
			@Override
			public void onText(String message) {
				Toast.makeText(SettingActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onOpen() {
				AppUtils.showToast(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.match_success));
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Shows a confirm dialog for the 3D data download. On confirm, it either reports the lost
	// network through BaseActivity or registers a listener. That listener drives two progress
	// dialogs: one for the download (onStart, onStatusChanged, onStop) and one for unzipping
	// (onConnected, onProgress, onDisconnected).
	public void downLoad3D(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		builder.setCancelable(false);
		builder.setView(null);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.item_versiondialog, null);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		dialog.show();
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (300.0F * density + 0.5F);
		int height = (int) (150F * density + 0.5F);
		dialog.getWindow().setLayout(width, height);
		dialog.setCanceledOnTouchOutside(true);
		Button positiveButton = (Button)dialogView.findViewById(R.id.positiveButton);
		Button negativeButton = (Button)dialogView.findViewById(R.id.negativeButton);
		// Reuses the version dialog layout and replaces its text with the 3D download prompt.
		TextView showVersionTextview = (TextView)dialogView.findViewById(R.id.item_tvversion);
		showVersionTextview.setText(getResources().getString(R.string.download_3d));
		int skinType = getSharedPreferences("skinSetting", MODE_PRIVATE).getInt("skin_type", 0);
		if (skinType == 0) {
			positiveButton.setBackgroundColor(Color.rgb(244, 128, 5));
			negativeButton.setBackgroundColor(Color.rgb(244, 128, 5));
		} else if (skinType == 1) {
			positiveButton.setBackgroundColor(Color.rgb(108, 112, 131));
			negativeButton.setBackgroundColor(Color.rgb(108, 112, 131));
		} else if (skinType == 2) {
			positiveButton.setBackgroundColor(Color.rgb(41, 48, 155));
			negativeButton.setBackgroundColor(Color.rgb(41, 48, 155));
		} else if (skinType == 3) {
			positiveButton.setBackgroundColor(Color.rgb(48, 48, 48));
			negativeButton.setBackgroundColor(Color.rgb(48, 48, 48));
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With no network, the reconnect message is posted only when BaseActivity holds an
				// activity; otherwise nothing visible happens.
				boolean networkAvailable = DeviceUtils.isNetworkAvailable((Context) SettingActivity.this);
				if (!networkAvailable) {
					if (BaseActivity.activity != null) {
						BaseActivity.postReconnectMessage();
					}
				} else {
					AppController.getInstance().addDeviceListener(new DeviceListener() {
						@Override
						public void onConnected() {
							// A new dialog is built on each callback and replaces the field. The
							// null checks guard the later callbacks, which may arrive before this
							// one has set the field.
							SettingActivity.this.unzipProgressDialog = new ProgressDialog(SettingActivity.this, 3);
							if (SettingActivity.this.unzipProgressDialog != null) {
								SettingActivity.this.unzipProgressDialog.setMessage(SettingActivity.this.getResources().getString(R.string.unzip));
								// Style 0 is the spinner style, so progress is shown as message
								// text rather than as a bar.
								SettingActivity.this.unzipProgressDialog.setProgressStyle(0);
								SettingActivity.this.unzipProgressDialog.show();
							}
						}

						@Override
						public void onDisconnected() {
							if (SettingActivity.this.unzipProgressDialog != null) {
								boolean showing = SettingActivity.this.unzipProgressDialog.isShowing();
								if (showing) {
									SettingActivity.this.unzipProgressDialog.dismiss();
								}
							}
						}

						@Override
						public void onMessage(String message) {
							Toast.makeText(SettingActivity.this, message, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onProgress(int progress) {
							if (SettingActivity.this.unzipProgressDialog == null)
								return;

							// Progress is written as text such as "45%". A value of 0 is skipped,
							// so the "unzip" text stays until the first non-zero report.
							if (progress != 0)
								SettingActivity.this.unzipProgressDialog.setMessage(progress + "%");
						}

						@Override
						public void onStart() {
							SettingActivity.this.downloadProgressDialog = new ProgressDialog(SettingActivity.this, 3);
							if (SettingActivity.this.downloadProgressDialog != null) {
								SettingActivity.this.downloadProgressDialog.setMessage(SettingActivity.this.getResources().getString(R.string.download));
								SettingActivity.this.downloadProgressDialog.setCanceledOnTouchOutside(false);
								SettingActivity.this.downloadProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
									@Override
									public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
										if (keyCode == KeyEvent.KEYCODE_BACK)
											return false;
										return false;
									}
								});
								SettingActivity.this.downloadProgressDialog.setProgressStyle(0);
								SettingActivity.this.downloadProgressDialog.show();
							}
						}

						@Override
						public void onStatusChanged(int progress) {
							// Same convention as for unzipping: non-zero progress becomes "N%" in
							// the message, and 0 keeps the "download" text.
							if (progress != 0)
								SettingActivity.this.downloadProgressDialog.setMessage(progress + "%");
						}

						@Override
						public void onStop() {
							if (SettingActivity.this.downloadProgressDialog != null) {
								boolean showing = SettingActivity.this.downloadProgressDialog.isShowing();
								if (showing) {
									SettingActivity.this.downloadProgressDialog.dismiss();
								}
							}
						}
					});
				}
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
