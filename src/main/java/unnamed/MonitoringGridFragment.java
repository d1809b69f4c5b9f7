/*
 * Shows sixteen video preview windows in a grid, highlights one of them with a border, and drives
 * playback for the highlighted window through the PlayerManager singleton, with
 * MonitoringActivity.device as the target. In onCreateView the calls must run in order: findViews
 * fills the view fields, arrangeGrid packs them into index-ordered arrays and resets the
 * highlight, and bindClickListeners attaches handlers. A first tap on a window only highlights it;
 * a second tap on the same window reports its index to the host activity. The host activity is
 * cast to OnGridActionListener in onAttach. The buttons for snapshot, sound, relay and
 * pause/resume all act on selectedChannel. onResume starts preview on every surface, and onStop
 * and onDestroy stop channel indices 0 through 15.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.garsavo.app.R;
import com.garsavo.app.security.MonitoringActivity;

@SuppressLint({ "NewApi", "SdCardPath", "ShowToast", "SimpleDateFormat",
		"UseValueOf", "InflateParams" })
public class MonitoringGridFragment extends Fragment {

	// Layout inflated in onCreateView; findViews looks up every grid view and button inside it,
	// except the back button.
	private View rootView;
	// Looked up in the activity's own view hierarchy, not in rootView. It must already exist there
	// when onCreateView runs, because bindClickListeners sets a listener on it with no null check.
	private ImageView backButton;
	// The sixteen surfaces are the video windows. arrangeGrid collects them in numeric order, so
	// surfaceViewN sits at array index N-1, which is the window index used everywhere else.
	private SurfaceView surfaceView1 = null;
	private SurfaceView surfaceView2 = null;
	private SurfaceView surfaceView3 = null;
	private SurfaceView surfaceView4 = null;
	private SurfaceView surfaceView5 = null;
	private SurfaceView surfaceView6 = null;
	private SurfaceView surfaceView7 = null;
	private SurfaceView surfaceView8 = null;
	private SurfaceView surfaceView9 = null;
	private SurfaceView surfaceView10 = null;
	private SurfaceView surfaceView11 = null;
	private SurfaceView surfaceView12 = null;
	private SurfaceView surfaceView13 = null;
	private SurfaceView surfaceView14 = null;
	private SurfaceView surfaceView15 = null;
	private SurfaceView surfaceView16 = null;
	// 当前设备信息
	private NET_DVR_DEVICEINFO_V30 deviceInfo = null;
	// Only its length (16) is read here. It sets how many channel indices the stop loops in onStop
	// and onDestroy cover.
	private static int[] channelIds = { -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	// Its length of 16 bounds the highlight loops in SurfaceClickListener, so it must stay the
	// same size as strokeViews and windowClickCounts.
	private int[] channelStatus = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1 };
	private int[] windowChannels = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1 };
	private int playerPort = -1;
	// Toggled by the relay button. It picks which PlayerManager call runs and which icon is shown.
	private boolean relayOn;
	private int lastPort = -1;
	// One flag for the whole grid, not one per window. It becomes true only after openSound
	// succeeds and false only after closeSound succeeds. After the selection changes, the next
	// press therefore acts on the new window using the old window's state.
	private boolean voiceOn;
	// Read from the "num" argument in onCreateView. The fragment must be created with an arguments
	// Bundle, or that call throws a NullPointerException.
	private int argumentChannel;

	// Tag used for the sound open and close failure logs.
	private final String logTag = "gridview";
	// The host activity, set in onAttach. Window double taps and the back button call it without a
	// null check.
	private OnGridActionListener listener;
	// Static, so it is shared by every instance of this fragment. Each arrangeGrid call overwrites
	// it with the newest view set, and onResume hands it to startPreview.
	private static SurfaceView[] surfaceViews;

	// 标记各窗口的预览是否已暂停
	private boolean[] screenMuted = { false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false };
	// Container of each window. arrangeGrid holds these in a local array only.
	private RelativeLayout tileLayout1;
	private RelativeLayout tileLayout2;
	private RelativeLayout tileLayout3;
	private RelativeLayout tileLayout4;
	private RelativeLayout tileLayout5;
	private RelativeLayout tileLayout6;
	private RelativeLayout tileLayout7;
	private RelativeLayout tileLayout8;
	private RelativeLayout tileLayout9;
	private RelativeLayout tileLayout10;
	private RelativeLayout tileLayout11;
	private RelativeLayout tileLayout12;
	private RelativeLayout tileLayout13;
	private RelativeLayout tileLayout14;
	private RelativeLayout tileLayout15;
	private RelativeLayout tileLayout16;
	// Border overlays, one per window. After arrangeGrid, and after every first tap, exactly one
	// of them is VISIBLE.
	private View strokeView1;
	private View strokeView2;
	private View strokeView3;
	private View strokeView4;
	private View strokeView5;
	private View strokeView6;
	private View strokeView7;
	private View strokeView8;
	private View strokeView9;
	private View strokeView10;
	private View strokeView11;
	private View strokeView12;
	private View strokeView13;
	private View strokeView14;
	private View strokeView15;
	private View strokeView16;
	// 选中哪个窗口
	private int selectedChannel = 0;

	// Inflates with a null parent, so the root element's layout parameters from the XML are not
	// applied against the container.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TAG", "Monitor on createciew");
		rootView = inflater.inflate(
				R.layout.activity_monitoring__grid_view, null);
		// Changes the pixel format of the whole activity window, not just this fragment's views.
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		findViews();
		// Must run after findViews, because it copies the view fields into arrays, and before
		// bindClickListeners, whose handlers read strokeViews and windowClickCounts.
		arrangeGrid();
		bindClickListeners();
		argumentChannel = getArguments().getInt("num");
		return rootView;
	}

	// Builds index-ordered arrays from the numbered fields and stores the surfaces and strokes for
	// later lookup by window index. It also rebuilds the tap counters, so every new view starts
	// with window 0 highlighted and no window counted as tapped.
	private void arrangeGrid() {
		RelativeLayout[] tileLayouts = { tileLayout1, tileLayout2, tileLayout3,
				tileLayout4, tileLayout5, tileLayout6, tileLayout7,
				tileLayout8, tileLayout9, tileLayout10, tileLayout11,
				tileLayout12, tileLayout13, tileLayout14, tileLayout15,
				tileLayout16, };
		View[] strokeViews = { strokeView1, strokeView2, strokeView3,
				strokeView4, strokeView5, strokeView6, strokeView7,
				strokeView8, strokeView9, strokeView10, strokeView11,
				strokeView12, strokeView13, strokeView14, strokeView15,
				strokeView16, };
		SurfaceView[] surfaceViews = { surfaceView1, surfaceView2,
				surfaceView3, surfaceView4, surfaceView5, surfaceView6,
				surfaceView7, surfaceView8, surfaceView9, surfaceView10,
				surfaceView11, surfaceView12, surfaceView13, surfaceView14,
				surfaceView15, surfaceView16, };
		// Hides all sixteen borders first, so the next line leaves window 0 as the only highlight,
		// matching the initial selectedChannel of 0.
		for (int i = 0; i < surfaceViews.length; i++) {
			strokeViews[i].setVisibility(View.INVISIBLE);
		}
		strokeViews[0].setVisibility(View.VISIBLE);
		for (int i = channelIds.length; i < surfaceViews.length; i++) {
			tileLayouts[i].setVisibility(View.GONE);
			surfaceViews[i].setVisibility(View.GONE);
		}
		// Publishes the surfaces through the static field, which onResume reads. Lifecycle order
		// puts onCreateView before onResume, so it is set by then.
		MonitoringGridFragment.surfaceViews = surfaceViews;
		this.strokeViews = strokeViews;
		// The windowClicks fields are never assigned, so they hold the int default of 0. Every
		// counter therefore starts at zero, and even window 0 needs two taps before it is
		// reported.
		windowClickCounts = new int[16];
		windowClickCounts[0] = windowClicks1;
		windowClickCounts[1] = windowClicks2;
		windowClickCounts[2] = windowClicks3;
		windowClickCounts[3] = windowClicks4;
		windowClickCounts[4] = windowClicks5;
		windowClickCounts[5] = windowClicks6;
		windowClickCounts[6] = windowClicks7;
		windowClickCounts[7] = windowClicks8;
		windowClickCounts[8] = windowClicks9;
		windowClickCounts[9] = windowClicks10;
		windowClickCounts[10] = windowClicks11;
		windowClickCounts[11] = windowClicks12;
		windowClickCounts[12] = windowClicks13;
		windowClickCounts[13] = windowClicks14;
		windowClickCounts[14] = windowClicks15;
		windowClickCounts[15] = windowClicks16;

	}

	private long lastClickTime = 0;

	// Stops channel indices 0 to 15 on the shared device after the framework teardown. This
	// repeats the per-index stop that onStop already issues.
	@Override
	public void onDestroy() {
		Log.i("TAG", "Monitoring on destroy");
		super.onDestroy();
		for (int i = 0; i < channelIds.length; i++) {
			PlayerManager.getInstance().stopChannelPlay(i,
					MonitoringActivity.device);
		}
	}

	/**
	 * 标记各窗口的单击次数
	 */
	private int windowClicks1;
	private int windowClicks2;
	private int windowClicks3;
	private int windowClicks4;
	private int windowClicks5;
	private int windowClicks6;
	private int windowClicks7;
	private int windowClicks8;
	private int windowClicks9;
	private int windowClicks10;
	private int windowClicks11;
	private int windowClicks12;
	private int windowClicks13;
	private int windowClicks14;
	private int windowClicks15;
	private int windowClicks16;
	// Tap state per window. 0 means the window is not highlighted by a tap yet; 1 means it was
	// highlighted and the next tap will report it. Highlighting any window resets every other
	// entry to 0.
	private int[] windowClickCounts;
	private Button photoButton;
	private Button voiceButton;
	private Button relayButton;
	private Button screenButton;
	// The border array copied in from arrangeGrid and indexed by window number in the tap handler.
	private View[] strokeViews;

	// Resolves the surface, tile, border and button fields. These finds are against rootView, so
	// it must run after inflation.
	private void findViews() {
		 backButton = (ImageView) this.getActivity().findViewById(R.id.monitoring_back);
		surfaceView1 = (SurfaceView) rootView.findViewById(R.id.surface1);
		surfaceView2 = (SurfaceView) rootView.findViewById(R.id.surface2);
		surfaceView3 = (SurfaceView) rootView.findViewById(R.id.surface3);
		surfaceView4 = (SurfaceView) rootView.findViewById(R.id.surface4);
		surfaceView5 = (SurfaceView) rootView.findViewById(R.id.surface5);
		surfaceView6 = (SurfaceView) rootView.findViewById(R.id.surface6);
		surfaceView7 = (SurfaceView) rootView.findViewById(R.id.surface7);
		surfaceView8 = (SurfaceView) rootView.findViewById(R.id.surface8);
		surfaceView9 = (SurfaceView) rootView.findViewById(R.id.surface9);
		surfaceView10 = (SurfaceView) rootView.findViewById(R.id.surface10);
		surfaceView11 = (SurfaceView) rootView.findViewById(R.id.surface11);
		surfaceView12 = (SurfaceView) rootView.findViewById(R.id.surface12);
		surfaceView13 = (SurfaceView) rootView.findViewById(R.id.surface13);
		surfaceView14 = (SurfaceView) rootView.findViewById(R.id.surface14);
		surfaceView15 = (SurfaceView) rootView.findViewById(R.id.surface15);
		surfaceView16 = (SurfaceView) rootView.findViewById(R.id.surface16);

		tileLayout1 = (RelativeLayout) rootView.findViewById(R.id.t1);
		tileLayout2 = (RelativeLayout) rootView.findViewById(R.id.t2);
		tileLayout3 = (RelativeLayout) rootView.findViewById(R.id.t3);
		tileLayout4 = (RelativeLayout) rootView.findViewById(R.id.t4);
		tileLayout5 = (RelativeLayout) rootView.findViewById(R.id.t5);
		tileLayout6 = (RelativeLayout) rootView.findViewById(R.id.t6);
		tileLayout7 = (RelativeLayout) rootView.findViewById(R.id.t7);
		tileLayout8 = (RelativeLayout) rootView.findViewById(R.id.t8);
		tileLayout9 = (RelativeLayout) rootView.findViewById(R.id.t9);
		tileLayout10 = (RelativeLayout) rootView.findViewById(R.id.t10);
		tileLayout11 = (RelativeLayout) rootView.findViewById(R.id.t11);
		tileLayout12 = (RelativeLayout) rootView.findViewById(R.id.t12);
		tileLayout13 = (RelativeLayout) rootView.findViewById(R.id.t13);
		tileLayout14 = (RelativeLayout) rootView.findViewById(R.id.t14);
		tileLayout15 = (RelativeLayout) rootView.findViewById(R.id.t15);
		tileLayout16 = (RelativeLayout) rootView.findViewById(R.id.t16);

		strokeView1 = rootView.findViewById(R.id.stroke1);
		strokeView2 = rootView.findViewById(R.id.stroke2);
		strokeView3 = rootView.findViewById(R.id.stroke3);
		strokeView4 = rootView.findViewById(R.id.stroke4);
		strokeView5 = rootView.findViewById(R.id.stroke5);
		strokeView6 = rootView.findViewById(R.id.stroke6);
		strokeView7 = rootView.findViewById(R.id.stroke7);
		strokeView8 = rootView.findViewById(R.id.stroke8);
		strokeView9 = rootView.findViewById(R.id.stroke9);
		strokeView10 = rootView.findViewById(R.id.stroke10);
		strokeView11 = rootView.findViewById(R.id.stroke11);
		strokeView12 = rootView.findViewById(R.id.stroke12);
		strokeView13 = rootView.findViewById(R.id.stroke13);
		strokeView14 = rootView.findViewById(R.id.stroke14);
		strokeView15 = rootView.findViewById(R.id.stroke15);
		strokeView16 = rootView.findViewById(R.id.stroke16);

		// The four action buttons, all handled by GridButtonClickListener.
		photoButton = (Button) rootView.findViewById(R.id.mon_grid_photo);
		voiceButton = (Button) rootView.findViewById(R.id.mon_grid_voice);
		relayButton = (Button) rootView.findViewById(R.id.mon_grid_relay);
		screenButton = (Button) rootView.findViewById(R.id.mon_grid_screen);
		
	}

	// Each view gets its own listener instance. The listeners hold no state of their own;
	// everything they touch lives in the fragment's fields.
	private void bindClickListeners() {
		surfaceView1.setOnClickListener(new SurfaceClickListener());
		surfaceView2.setOnClickListener(new SurfaceClickListener());
		surfaceView3.setOnClickListener(new SurfaceClickListener());
		surfaceView4.setOnClickListener(new SurfaceClickListener());
		surfaceView5.setOnClickListener(new SurfaceClickListener());
		surfaceView6.setOnClickListener(new SurfaceClickListener());
		surfaceView7.setOnClickListener(new SurfaceClickListener());
		surfaceView8.setOnClickListener(new SurfaceClickListener());
		surfaceView9.setOnClickListener(new SurfaceClickListener());
		surfaceView10.setOnClickListener(new SurfaceClickListener());
		surfaceView11.setOnClickListener(new SurfaceClickListener());
		surfaceView12.setOnClickListener(new SurfaceClickListener());
		surfaceView13.setOnClickListener(new SurfaceClickListener());
		surfaceView14.setOnClickListener(new SurfaceClickListener());
		surfaceView15.setOnClickListener(new SurfaceClickListener());
		surfaceView16.setOnClickListener(new SurfaceClickListener());

		photoButton.setOnClickListener(new GridButtonClickListener());
		voiceButton.setOnClickListener(new GridButtonClickListener());
		screenButton.setOnClickListener(new GridButtonClickListener());
		relayButton.setOnClickListener(new GridButtonClickListener());
		backButton.setOnClickListener(new GridButtonClickListener());
		
	}

	/**
	 * 窗体事件
	 */
	class SurfaceClickListener implements View.OnClickListener {
		

		/**
		 * Maps the tapped surface's id to a window index and applies the two-tap rule. For
		 * example, with window 2 highlighted, a tap on window 5 finds windowClickCounts[5] at 0.
		 * It shows only border 5, zeroes the other counters and sets counter 5 to 1. A second tap
		 * on window 5 then finds 1 and calls onChannelSelected(5). Either way selectedChannel
		 * becomes 5.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.surface1:
				// A count below 1 means this window is not the current highlight, so the tap only
				// moves the border.
				if (windowClickCounts[0] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 0) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[0]++;
				} else {
					// Counter stays at 1, so every further tap on this window reports it again
					// until another window is highlighted.
					listener.onChannelSelected(0);
				}
				// Set in both branches, so a first tap is enough to retarget the action buttons.
				selectedChannel = 0;
				break;
			case R.id.surface2:
				if (windowClickCounts[1] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 1) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[1]++;
				} else {
					listener.onChannelSelected(1);
				}
				selectedChannel = 1;
				break;
			case R.id.surface3:
				if (windowClickCounts[2] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 2) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[2]++;
				} else {
					listener.onChannelSelected(2);
				}
				selectedChannel = 2;
				break;
			case R.id.surface4:
				if (windowClickCounts[3] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 3) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[3]++;
				} else {
					listener.onChannelSelected(3);
				}
				selectedChannel = 3;
				break;
			case R.id.surface5:
				if (windowClickCounts[4] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 4) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[4]++;
				} else {
					listener.onChannelSelected(4);
				}
				selectedChannel = 4;
				break;
			case R.id.surface6:
				if (windowClickCounts[5] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 5) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[5]++;
				} else {
					listener.onChannelSelected(5);
				}
				selectedChannel = 5;
				break;
			case R.id.surface7:
				if (windowClickCounts[6] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 6) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[6]++;
				} else {
					listener.onChannelSelected(6);
				}
				selectedChannel = 6;
				break;
			case R.id.surface8:
				if (windowClickCounts[7] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 7) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[7]++;
				} else {
					listener.onChannelSelected(7);
				}
				selectedChannel = 7;
				break;
			case R.id.surface9:
				if (windowClickCounts[8] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 8) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[8]++;
				} else {
					listener.onChannelSelected(8);
				}
				selectedChannel = 8;
				break;
			case R.id.surface10:
				if (windowClickCounts[9] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 9) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[9]++;
				} else {
					listener.onChannelSelected(9);
				}
				selectedChannel = 9;
				break;
			case R.id.surface11:
				if (windowClickCounts[10] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 10) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[10]++;
				} else {
					listener.onChannelSelected(10);
				}
				selectedChannel = 10;
				break;
			case R.id.surface12:
				if (windowClickCounts[11] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 11) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[11]++;
				} else {
					listener.onChannelSelected(11);
				}
				selectedChannel = 11;
				break;
			case R.id.surface13:
				if (windowClickCounts[12] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 12) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[12]++;
				} else {
					listener.onChannelSelected(12);
				}
				selectedChannel = 12;
				break;
			case R.id.surface14:
				if (windowClickCounts[13] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 13) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[13]++;
				} else {
					listener.onChannelSelected(13);
				}
				selectedChannel = 13;
				break;
			case R.id.surface15:
				if (windowClickCounts[14] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 14) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[14]++;
				} else {
					listener.onChannelSelected(14);
				}
				selectedChannel = 14;
				break;
			case R.id.surface16:
				if (windowClickCounts[15] < 1) {
					for (int i = 0; i < channelStatus.length; i++) {
						if (i == 15) {
							strokeViews[i].setVisibility(View.VISIBLE);
						} else {
							strokeViews[i].setVisibility(View.INVISIBLE);
							windowClickCounts[i] = 0;
						}
					}
					windowClickCounts[15]++;
				} else {
					listener.onChannelSelected(15);
				}
				selectedChannel = 15;
				break;
			default:
				break;
			}
			// Refreshes the pause/resume icon from the newly selected window's paused flag, so the
			// icon matches the window the screen button will act on. An unmatched id leaves
			// selectedChannel unchanged, so the refresh still uses a valid index.
			if (screenMuted[selectedChannel]) {
				screenButton
						.setBackgroundResource(R.drawable.monitor_nosay_unuse);
			} else {
				screenButton.setBackgroundResource(R.drawable.monitor_nosay_use);
			}
		}
	}

	// Stops indices 0 to 15. The stop call sits inside the string concatenation, so it runs as the
	// message is built, and its result is printed together with the current selectedChannel.
	@Override
	public void onStop() {
		super.onStop();
		Log.i("TAG", "Monitoring on stop");
		for (int i = 0; i < channelIds.length; i++) {
			System.out.println("stop "
					+ i
					+ PlayerManager.getInstance().stopChannelPlay(i, MonitoringActivity.device)
					+ " now select port:" + selectedChannel);
		}
	}

	// Starts preview on all surfaces from the static array, which onCreateView has filled by this
	// point in the lifecycle.
	@Override
	public void onResume() {
		super.onResume();
		PlayerManager.getInstance().startPreview(surfaceViews, MonitoringActivity.device);
	}

	// Contract the host activity must meet. onChannelSelected receives a window index from 0 to
	// 15, and onBackRequested2 is raised by the back button.
	public interface OnGridActionListener {
		public void onChannelSelected(int ch);

		public void onBackRequested2();
	}

	// The cast happens once per attach. A host that does not implement the interface fails
	// immediately with a ClassCastException instead of failing later on the first tap.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnGridActionListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "**** must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	// Handles the action buttons and the back button. Every device action targets selectedChannel
	// at the time of the press.
	class GridButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mon_grid_photo:
				try {
					// A false result and any thrown exception both end in the failure toast, so
					// the user always gets one of the two messages.
					if (PlayerManager.getInstance().capturePicture(selectedChannel, MonitoringActivity.device)) {
						Toast.makeText(MonitoringGridFragment.this.getActivity(),
								getResources().getString(R.string.save_pic),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MonitoringGridFragment.this.getActivity(),
								getResources().getString(R.string.capture_fail),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					Log.e("gridview", "error: " + ex.toString());
					Toast.makeText(MonitoringGridFragment.this.getActivity(),
							getResources().getString(R.string.capture_fail),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.mon_grid_voice:
				// On failure the handler returns at once, so voiceOn and the icon keep their
				// previous state.
				if (voiceOn) {
					boolean vstatus = PlayerManager.getInstance().closeSound(selectedChannel, MonitoringActivity.device);
					if (!vstatus) {
						Log.e(logTag, "关闭声音失败！");
						return;
					}
					voiceOn = false;
					voiceButton
							.setBackgroundResource(R.drawable.monitor_unshow_unuse);
				} else {
					boolean vstatus = PlayerManager.getInstance().openSound(selectedChannel, MonitoringActivity.device);
					if (!vstatus) {
						Log.e(logTag, "打开声音失败！");
						return;
					}
					voiceOn = true;
					voiceButton
							.setBackgroundResource(R.drawable.monitor_unshow_use);
				}
				break;
			case R.id.mon_grid_relay:
				// The return values of both calls are discarded. The flag and icon change on every
				// press regardless of what the calls report.
				if (relayOn) {
					PlayerManager.getInstance().isPtzEnabled(selectedChannel, MonitoringActivity.device);
					relayOn = false;
					relayButton
							.setBackgroundResource(R.drawable.monitor_mute_unuse);
				} else {
					PlayerManager.getInstance().isRecording(selectedChannel, MonitoringActivity.device);
					relayOn = true;
					relayButton
							.setBackgroundResource(R.drawable.monitor_mute_use);
				}
				break;
			// Uses the per-window paused flag, so pausing one window does not change the button
			// state of the others. The flag and icon are updated before the play call, and that
			// call's result is not checked.
			case R.id.mon_grid_screen:
				if (screenMuted[selectedChannel]) {// 当前预览暂停，需要重启预览
					screenMuted[selectedChannel] = false;
					screenButton
							.setBackgroundResource(R.drawable.monitor_nosay_use);
					PlayerManager.getInstance().startChannelPlay(selectedChannel, MonitoringActivity.device);
				} else {// 当前预览继续，需要暂停预览
					screenButton
							.setBackgroundResource(R.drawable.monitor_nosay_unuse);
					screenMuted[selectedChannel] = true;
					PlayerManager.getInstance().stopChannelPlay(selectedChannel, MonitoringActivity.device);
				}
				break;
				
			// Hands navigation to the host activity through the listener.
			case R.id.monitoring_back:				
				int i = argumentChannel;
				listener.onBackRequested2();
				break;
			default:
				break;
			}
		}

	}
}
