/*
 * Shows a 3D house model rendered by local HTML pages in a WebView and lets the user open control
 * pages for devices and rooms from it. A slide-out menu opens a device popup or a room popup.
 * Picking a device maps its numeric type index to a control fragment placed in a side container,
 * and left/right arrows page through extra fragments for some types. Taps inside the 3D page reach
 * Java through the JsBridge object registered as "ncp", which either loads another room page or
 * toggles a device through CommandSender. After each state change, the page's switchToOn function
 * is called for every stored device. While registered with DeviceStore (from onResume to onStop),
 * switch notifications repaint the model and the open device popup.
 */
package com.garsavo.app.three;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsavo.app.R;
import com.garsavo.app.pojo.Menu;
import com.garsavo.app.profile.ProfilesActivity;
import com.garsavo.app.three.adapter.DeviceAdapter;
import com.garsavo.app.three.adapter.MenuAdapter;
import com.garsavo.app.three.adapter.RoomAdapter;
import com.garsavo.app.three.view.DividerGridItemDecoration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.AirControlFragment;
import unnamed.AirModeFragment;
import unnamed.SettingsStore;
import unnamed.BgMusicFragment3;
import unnamed.CurtainControlFragment;
import unnamed.ChangeListener;
import unnamed.CommandSender;
import unnamed.ResponseParser;
import unnamed.DeviceManager;
import unnamed.DeviceStore;
import unnamed.DeviceMenuPopup;
import unnamed.Device;
import unnamed.DeviceInfo;
import unnamed.DeviceUtils;
import unnamed.DvdControlFragment2;
import unnamed.FloodLightFragment;
import unnamed.LightControlFragment4;
import unnamed.LightControlFragment5;
import unnamed.ResponseCallback;
import unnamed.RoomMenuPopup;
import unnamed.SelectableDevice;
import unnamed.SwitchControlFragment;
import unnamed.SkinManager;
import unnamed.ThreeAngleSwitchFragment;
import unnamed.TvControlFragment2;
import unnamed.WarmControlFragment3;
import unnamed.WarmModeFragment;
import unnamed.WaterHeaterFragment;
import unnamed.WaterModeFragment;
import unnamed.WindControlFragment3;
import unnamed.WindModeFragment;
import unnamed.WindowControlFragment2;
import unnamed.WscClient;

/**
 * The lint warning is silenced because initControls turns JavaScript on, and both the model pages
 * and the ncp bridge calls depend on it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Activity3D extends Activity implements ChangeListener {

    private WebView webView = null;
    private ImageView img_leaf;
    private RelativeLayout rl_menu;
    private RecyclerView recycler_main_menu;
    private boolean isShow = false;
    private DeviceMenuPopup deWindow;
    private RoomMenuPopup rPopWindow;
    private View mView;
    private FrameLayout fl_container;
    private ImageView left_menu_close;
    private Fragment currentFragment;
    private ImageView img_left;
    private ImageView img_right;
    /**
     * Static handle that is set in onCreate and again in onResume, and cleared in onDestroy;
     * getInstance throws while it is null.
     */
    private static Activity3D mActivity = null;
    private ProgressDialog dialog;
    private boolean isAlarm = false;
    /**
     * resIds and names are paired by position to build the four menu entries, so both arrays must
     * keep the order the click switch in initMenu expects: 0 devices, 1 rooms, 2 scenes, 3 back.
     */
    private int[] resIds = new int[]{R.drawable.plug_3d, R.drawable.room_3d, R.drawable.mode_3d, R.drawable.back_3d};
    private String[] names;
    /**
     * Numeric device type chosen in the device popup; -1 means nothing has been chosen yet. It
     * selects the fragment in setTabSelection and the paging in the arrow handlers.
     */
    private int index = -1;
    /**
     * Page counter for the arrow buttons; it is reset to 0 each time a device is picked, so paging
     * always starts from that device's first page.
     */
    private int rightClick = 0;
    /**
     * Passed to every control fragment as its "id" argument in replaceFragment.
     */
    private String deviceId = "";
    private CommandSender deControl = new CommandSender();
    private ResponseParser feedBack = new ResponseParser();
    /**
     * Stays true until switch3DRoom loads a room page; initDefaultStatus then waits 10000 ms
     * instead of 5000 ms before syncing the model.
     */
    private boolean isFirst = true;

    /**
     * Callers outside this class get the running instance, and get a RuntimeException when none
     * exists (before onCreate or after onDestroy).
     */
    public static Activity3D getInstance() {
        if (mActivity == null) {
            throw new RuntimeException("Activity3D尚未启动");
        }
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so the layout inflates with the current skin.
        // findIds must run before initSize, initMenu, setListeners and initControls, because all
        // of them use the view fields it fills. The progress dialog shown here stays up until
        // initDefaultStatus or a redraw dismisses it.
        super.onCreate(savedInstanceState);
        setTheme(new SkinManager(this).getFullThemeName());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_3d);
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(getResources().getString(R.string.load_list));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
        mActivity = this;
        try {
            // When the "Alarm" extra is true, the first completed page load highlights one fixed
            // model object instead of syncing every device; see initDefaultStatus.
            isAlarm = getIntent().getBooleanExtra("Alarm",false);
        } catch (Exception e) {
        }
        findIds();
        initSize();
        initMenu();
        setListeners();
        initControls();
        SettingsStore.getInstance().getRegisterUrl();
        webView.loadUrl("file:///" + SettingsStore.getInstance().getRegisterUrl() + "obj2/villa.html");
    }

    /**
     * Room pages are named by appending a list position and ".html", so position 2 gives
     * "obj2/room2.html".
     */
    private final String MODEL_BASE_PATH = "obj2/room";

    /**
     * The container takes the full screen height and the screen width minus 270 dp. For example,
     * on a 1280 px wide screen where dpToPx returns 540, the container is 740 px wide.
     */
    private void initSize() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fl_container.getLayoutParams();
        lp.width = DeviceUtils.getScreenWidth(this) - DeviceUtils.dpToPx(this, 270.0F);
        lp.height = DeviceUtils.getScreenHeight(this);
        fl_container.setLayoutParams(lp);
    }

    private void initMenu() {
        // resources are only available once the activity is attached
        names = new String[]{getResources().getString(R.string.three_devices), getResources().getString(R.string.three_rooms), getResources().getString(R.string.three_scene), getResources().getString(R.string.three_back)};
        List<Menu> list = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            Menu menu = new Menu();
            menu.setName(names[i]);
            menu.setResId(resIds[i]);
            list.add(menu);
        }
        // The click handler first toggles the menu panel, so the panel closes whichever entry is
        // picked. Position 2 opens ProfilesActivity on top of this screen, and position 3 finishes
        // this activity.
        final MenuAdapter adapter = new MenuAdapter(this, list);
        recycler_main_menu.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recycler_main_menu.setAdapter(adapter);
        // 设置item之间的间隔
        RecyclerView.ItemDecoration itemDecoration = new DividerGridItemDecoration(this, 2);
        recycler_main_menu.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new MenuAdapter.MenuItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showOrHideMenu();
                switch (position) {
                    case 0:
                        showDeviceMenu(view);
                        break;
                    case 1:
                        showRoomMenu(view);
                        break;
                    case 2:
                        startActivity(new Intent(Activity3D.this, ProfilesActivity.class));
                        break;
                    case 3:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Each call builds a new popup and replaces the deWindow reference. The left close button is
     * shown so the popup can be dismissed through closePopWindow.
     */
    private void showDeviceMenu(View view) {
        deWindow = new DeviceMenuPopup(this);
        deWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
        left_menu_close.setVisibility(View.VISIBLE);
        deWindow.setItemClickListener(new DeviceAdapter.DeviceItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a device restarts arrow paging at its first page.
                rightClick = 0;
                // The row tag holds "index,deviceId". For example, "6,abc" sets index 6 and
                // deviceId "abc" and opens the curtain page. If the first part is not all digits,
                // index keeps its old value and no page opens, but deviceId has already been
                // overwritten.
                String result = (String) view.getTag();
                String index = result.split(",")[0];
                deviceId = result.split(",")[1];
                if (TextUtils.isDigitsOnly(index)) {
                    Activity3D.this.index = Integer.parseInt(index);
                    Log.i("Main", "index:" + Activity3D.this.index + "deviceId:" + deviceId);
                    setTabSelection();
                }
            }
        });
    }

    /**
     * Each call builds a new room popup and replaces rPopWindow; the close button is shown as it
     * is for the device popup.
     */
    private void showRoomMenu(View view) {
        rPopWindow = new RoomMenuPopup(this);
        rPopWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
        left_menu_close.setVisibility(View.VISIBLE);
        rPopWindow.setItemClickListener(new RoomAdapter.RoomItemClickListener() {
            @Override
            public void onItemClick(View view, SelectableDevice selectableDevice) {
                // Rows with an empty name are ignored.
                if (!TextUtils.isEmpty(selectableDevice.getName())) {
                    // The row's position in its RecyclerView picks the page, and only positions 0
                    // to 2 are loaded (room0 to room2). Later rows do nothing.
                    int index = ((RecyclerView) view.getParent()).getChildLayoutPosition(view);
                    if (index < 3) {
                        switch3DRoom(MODEL_BASE_PATH + index + ".html");
                    }
                }
            }
        });
    }

    private void setListeners() {
        img_leaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideMenu();
            }
        });
        left_menu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
        // This touch listener returns true, so every touch on mView is consumed here and goes no
        // further while the overlay is visible with a control page.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("Main", "TouchEvent:" + event);
                return true;
            }
        });
        // The left arrow steps rightClick back. For type 6 the pages run 3 → 2 (window, both
        // arrows) → 1 (switch, both arrows) → 0 (curtain, left arrow hidden). For types 10 to 13
        // it returns from the mode page to the main control page and hides the left arrow.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick--;
                if (index == 6) {
                    if (rightClick == 0) {
                        showArror(View.GONE, View.VISIBLE);
                        currentFragment = new CurtainControlFragment();
                    } else if (rightClick == 1) {
                        showArror(View.VISIBLE, View.VISIBLE);
                        currentFragment = new SwitchControlFragment();
                    } else if (rightClick == 2) {
                        showArror(View.VISIBLE, View.VISIBLE);
                        currentFragment = new WindowControlFragment2();
                    }
                } else if (index == 10) {
                    showArror(View.GONE, View.VISIBLE);
                    currentFragment = new WaterHeaterFragment();
                } else if (index == 11) {
                    showArror(View.GONE, View.VISIBLE);
                    currentFragment = new AirControlFragment();
                } else if (index == 12) {
                    showArror(View.GONE, View.VISIBLE);
                    currentFragment = new WindControlFragment3();
                } else if (index == 13) {
                    showArror(View.GONE, View.VISIBLE);
                    currentFragment = new WarmControlFragment3();
                }
                replaceFragment();
            }
        });
        // The right arrow steps rightClick forward. For type 6, 0 → 1 gives the switch page with
        // both arrows, 2 gives the window page with the arrows unchanged, and 3 gives the
        // three-angle switch page with the right arrow hidden. Types 10 to 13 have a single extra
        // mode page, so one step shows it and hides the right arrow.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick++;
                if (index == 6) {
                    if (rightClick == 1) {
                        showArror(View.VISIBLE, View.VISIBLE);
                        currentFragment = new SwitchControlFragment();
                    } else if (rightClick == 2) {
                        currentFragment = new WindowControlFragment2();
                    } else if (rightClick == 3) {
                        showArror(View.VISIBLE, View.GONE);
                        currentFragment = new ThreeAngleSwitchFragment();
                    }
                } else if (index == 10) {
                    showArror(View.VISIBLE, View.GONE);
                    currentFragment = new WaterModeFragment();
                } else if (index == 11) {
                    showArror(View.VISIBLE, View.GONE);
                    currentFragment = new AirModeFragment();
                } else if (index == 12) {
                    showArror(View.VISIBLE, View.GONE);
                    currentFragment = new WindModeFragment();
                } else if (index == 13) {
                    showArror(View.VISIBLE, View.GONE);
                    currentFragment = new WarmModeFragment();
                }
                replaceFragment();
            }
        });
    }

    /**
     * Takes View visibility constants for the left and right arrow in that order.
     */
    private void showArror(int leftState, int rightState) {
        img_left.setVisibility(leftState);
        img_right.setVisibility(rightState);
    }

    /**
     * The close button is also tinted with the skin's theme colour here, so this must run after
     * the theme is applied in onCreate.
     */
    private void findIds() {
        webView = (WebView) findViewById(R.id.webView_3d);
        img_leaf = (ImageView) findViewById(R.id.img_leaf);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        recycler_main_menu = (RecyclerView) findViewById(R.id.recycler_main_menu);
        mView = findViewById(R.id.mView);
        left_menu_close = (ImageView) findViewById(R.id.left_menu_close);
        fl_container = (FrameLayout) findViewById(R.id.fl_container);
        img_left = (ImageView) findViewById(R.id.three_left);
        img_right = (ImageView) findViewById(R.id.three_right);
        left_menu_close.setBackgroundColor(new SkinManager(this).getThemeColor());
    }

    /**
     * The panel's visibility follows the isShow flag, which flips on every call, so the leaf
     * button and each menu pick alternate between open and closed.
     */
    private void showOrHideMenu() {
        isShow = !isShow;
        if (isShow) {
            rl_menu.setVisibility(View.VISIBLE);
        } else {
            rl_menu.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void setTabSelection() {
        // Showing mView and the container before the swap makes the new page and its
        // touch-consuming overlay appear together.
        mView.setVisibility(View.VISIBLE);
        fl_container.setVisibility(View.VISIBLE);
        // Types 5 and 7 share the switch page. Types 6 and 10 to 13 start on their first page
        // here, and the arrows then move on from it.
        switch (index) {
            case 5:
                currentFragment = new SwitchControlFragment();
                break;
            case 2:
                currentFragment = new LightControlFragment4();
                break;
            case 3:
                currentFragment = new LightControlFragment5();
                break;
            case 4:
                currentFragment = new FloodLightFragment();
                break;
            case 6:
                currentFragment = new CurtainControlFragment();
                break;
            case 7:
                currentFragment = new SwitchControlFragment();
                break;
            case 13:
                currentFragment = new WarmControlFragment3();
                break;
            case 10:
                currentFragment = new WaterHeaterFragment();
                break;
            case 12:
                currentFragment = new WindControlFragment3();
                break;
            case 11:
                currentFragment = new AirControlFragment();
                break;
            case 14:
                currentFragment = new BgMusicFragment3();
                break;
            case 15:
                currentFragment = new DvdControlFragment2();
                break;
            case 16:
                currentFragment = new TvControlFragment2();
                break;
        }
        // replaceFragment runs before showRightArror, so the arrows are reset only after the new
        // page is committed.
        replaceFragment();
        showRightArror();
    }

    /**
     * Runs only when a fragment has been chosen. leavePage first clears whatever the container
     * holds. A new Bundle carrying deviceId is then attached, so each page instance reads the
     * device currently selected.
     */
    private void replaceFragment() {
        if (currentFragment != null) {
            leavePage();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("id", deviceId);
            currentFragment.setArguments(bundle);
            transaction.replace(R.id.fl_container, currentFragment).commit();
        }
    }

    /**
     * && binds tighter than ||, so the right arrow is shown for type 6 or for any type from 10 to
     * 13 inclusive. The left arrow always starts hidden, because paging begins at page 0.
     */
    private void showRightArror() {
        img_left.setVisibility(View.GONE);
        if (index == 6 || index >= 10 && index <= 13) {
            img_right.setVisibility(View.VISIBLE);
        } else {
            img_right.setVisibility(View.GONE);
        }
    }

    // 离开控制页：先隐藏（onHiddenChanged）再移除（onStop），也不再收它的回复，页面不再跟随它的设备
    private void leavePage() {
        // Nothing is done when the container is empty, so the bridge callback is cleared only when
        // a page is actually removed.
        Fragment page = getFragmentManager().findFragmentById(R.id.fl_container);
        if (page != null) {
            getFragmentManager().beginTransaction().hide(page).commit();
            getFragmentManager().beginTransaction().remove(page).commit();
            WscClient.setCallback(null);
        }
    }

    // 关闭窗口
    private boolean closePopWindow() {
        // The device popup is checked first, and only its branch tears down the control page and
        // the arrows. The room branch hides the overlay and container but leaves the fragment
        // attached. The return value tells onBackPressed whether something was closed.
        if (deWindow != null && deWindow.isShowing()) {
            deWindow.dismiss();
            left_menu_close.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            fl_container.setVisibility(View.GONE);
            leavePage();
            showArror(View.GONE, View.GONE);
            return true;
        } else if (rPopWindow != null && rPopWindow.isShowing()) {
            rPopWindow.dismiss();
            left_menu_close.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            fl_container.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void initControls() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // file: URLs keep loading inside the WebView. Any other scheme is handed to an
                // external app through ACTION_VIEW and only logged if no app can handle it.
                // Returning true tells the WebView not to load the URL itself.
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Log.w("Main", "No handler for url:" + url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires for the villa page and for every room page, so each load triggers a
                // delayed sync of device states into the model.
                initDefaultStatus();
            }
        });
        WebSettings settings = webView.getSettings();
        // On SDK 16 and above, setAllowUniversalAccessFromFileURLs is looked up and called by
        // reflection so pages loaded from file URLs may reach other URLs. Any failure is printed
        // and ignored, and the remaining settings are still applied.
        try {
            Method m;
            if (Build.VERSION.SDK_INT >= 16) {
                Log.i("Main", "invoke");
                m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(settings, true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        // The page reaches jsCallJava as ncp.jsCallJava(name, action).
        webView.addJavascriptInterface(new JsBridge(), "ncp");
    }

    public class JsBridge {
        JsBridge() {
        }

        /**
         * JavascriptInterface methods run on a WebView background thread, so UI work is posted to
         * the WebView. A "tap" on an object whose name starts with "f1" or "f2" loads room1 or
         * room2, and any other name is treated as a model id. A "longPress" opens the device popup
         * unless it is already showing. Other actions are ignored.
         */
        @JavascriptInterface
        public void jsCallJava(String objName, String action) {
            if (action.equals("tap")) {
                Log.e("TAG", "objName:" + objName);
                if (objName.startsWith("f1")) {
                    switch3DRoom("obj2/room1.html");
                } else if (objName.startsWith("f2")) {
                    switch3DRoom("obj2/room2.html");
                } else {
                    controlDevice(objName);
                }
            } else if (action.equals("longPress")) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deWindow == null || deWindow != null && !deWindow.isShowing()) {
                            showDeviceMenu(webView);
                        }
                    }
                });
            }
        }
    }

    /**
     * Looks up the device by model id and does nothing when none matches. The enabled flag is
     * flipped before any reply, and the matching command is sent.
     */
    private void controlDevice(String model_id) {
        final DeviceInfo device = DeviceManager.findDeviceById2(model_id);
        if (device != null) {
            Log.e("TAG", "开始发送设备控制命令：" + device.getModel() + " " + device.isEnabled() + " modelid:" + model_id + " TypeID:" + device.getRoom());
            // wasOn keeps the previous state so every error path can restore it.
            final boolean wasOn = device.isEnabled();
            device.setEnabled(!wasOn);
            // getRoom is parsed as an integer and selects which CommandSender calls are used. Any
            // value outside the listed cases sends nothing.
            switch (Integer.valueOf(device.getRoom())) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 9:
                case 11:
                case 16:
                    // A device that was on gets onStatusResult, and one that was off gets
                    // onCommandResult, both with "61". On error the flag is restored, and
                    // initDefaultStatus repaints the model after its delay.
                    if (wasOn) {
                        Log.i("TAG", "开始发送设备控制命令：off id:" + device.getName());
                        deControl.onStatusResult(device.getName(), "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i("jdoe", "3d send success");
                            }

                            @Override
                            public void onError(Exception e) {
                                device.setEnabled(wasOn);
                                initDefaultStatus();
                            }
                        });
                    } else {
                        Log.i("TAG", "开始发送设备控制命令：on id:" + device.getName());
                        deControl.onCommandResult(device.getName(), "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onError(Exception e) {
                                device.setEnabled(wasOn);
                                initDefaultStatus();
                            }
                        });
                    }
                    break;
                // Type 5 uses close to turn off and onPlanResult to turn on, with the same
                // rollback on error.
                case 5:
                    if (wasOn) {
                        deControl.close(device.getName(), "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onError(Exception e) {
                                device.setEnabled(wasOn);
                                initDefaultStatus();
                            }
                        });
                    } else {
                        deControl.onPlanResult(device.getName(), "61", new ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onError(Exception e) {
                                device.setEnabled(wasOn);
                                initDefaultStatus();
                            }
                        });
                    }
                    break;
                default:
                    // The flipped flag is restored and the method returns before the repaint, so
                    // the model stays unchanged.
                    device.setEnabled(wasOn);
                    return;
            }
            // The repaint is posted to the WebView's thread, which evaluateJavascript requires. It
            // runs right after sending and does not wait for the command's reply.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    for (int i = 0; i < DeviceStore.getInstance().getDevices().size(); i++) {
                        if (!TextUtils.isEmpty(DeviceStore.getInstance().getDevices().get(i).getId())) {
                            String rgb;
                            // A device without an "RGB" state passes null, which string
                            // concatenation turns into the text null.
                            if (DeviceStore.getInstance().getDevices().get(i).getStates().containsKey("RGB")) {
                                rgb = DeviceStore.getInstance().getDevices().get(i).getStates().get("RGB");
                            } else {
                                rgb = null;
                            }
                            Log.e("THREE", "Model_id:" + DeviceStore.getInstance().getDevices().get(i).getId() + ",isOn:" + DeviceStore.getInstance().getDevices().get(i).isEnabled() + ",rgb:" + rgb);
                            // For a device with id "x", enabled and without RGB, this evaluates
                            // "javascript:switchToOn('x','true','null')", so the page receives
                            // strings rather than a boolean or a real null. The returned value is
                            // only logged.
                            webView.evaluateJavascript("javascript:switchToOn('" + DeviceStore.getInstance().getDevices().get(i).getId() + "','" + DeviceStore.getInstance().getDevices().get(i).isEnabled() + "','" + rgb + "')", new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    logReturn((String) value);
                                }

                                private void logReturn(String ret) {
                                    Log.i("TAG", "Web Return:" + ret);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first; it finishes the activity only when closePopWindow
        // reports there was nothing to close.
        if (!closePopWindow()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static handle is refreshed, and this activity is registered for DeviceStore changes
        // while it is in the foreground.
        mActivity = this;
        DeviceStore.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is removed here, so changes arriving while the activity is stopped are not
        // applied until the next page load or change.
        DeviceStore.getInstance().removeListener(this);
    }

    private void initDefaultStatus() {
        // The delay is 10000 ms until a room page has been loaded and 5000 ms after that. The
        // dialog is dismissed when the task runs.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // In alarm mode the fixed model object 'f2_2' is switched on once. isAlarm is
                // cleared and the method returns, so this load skips the per-device sync and later
                // loads sync normally.
                if(isAlarm){
                    Log.i("TAG","Alarm 3D");
                    webView.evaluateJavascript("javascript:switchToOn('f2_2','true',null)", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            logReturn((String) value);
                        }

                        private void logReturn(String ret) {
                            Log.i("TAG", "Alarm call back:" + ret);
                        }
                    });
                    isAlarm = false;
                    return;
                }
                // Same per-device call as in the other repaints, but sent with loadUrl and with no
                // result callback.
                for (int i = 0; i < DeviceStore.getInstance().getDevices().size(); i++) {
                    if (!TextUtils.isEmpty(DeviceStore.getInstance().getDevices().get(i).getId())) {
                        String rgb;
                        if(DeviceStore.getInstance().getDevices().get(i).getStates().containsKey("RGB")){
                            rgb = DeviceStore.getInstance().getDevices().get(i).getStates().get("RGB");
                        } else {
                            rgb = null;
                        }
                        Log.e("THREE", "Device_id:" + DeviceStore.getInstance().getDevices().get(i).getName() + " Model_id:" + DeviceStore.getInstance().getDevices().get(i).getId() + ",isOn:" + DeviceStore.getInstance().getDevices().get(i).isEnabled() + ",rgb:" + rgb);
                        webView.loadUrl("javascript:switchToOn('" + DeviceStore.getInstance().getDevices().get(i).getId() + "','" + DeviceStore.getInstance().getDevices().get(i).isEnabled() + "','" + rgb + "')");
                    }
                }
            }
        }, isFirst ? 10000 : 5000);
    }

    /**
     * Posted to the WebView because jsCallJava calls this from the bridge thread. A missing file
     * is ignored. isFirst is cleared so later syncs wait 5000 ms, and the dialog shown here is
     * dismissed by the sync that onPageFinished schedules.
     */
    private void switch3DRoom(final String path) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.fileExists(Activity3D.this, path)) {
                    isFirst = false;
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    webView.loadUrl("file:///" + SettingsStore.getInstance().getRegisterUrl() + path);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getInstance throws until another instance is created.
        mActivity = null;
        System.gc();
    }

    /**
     * Called through DeviceStore while registered. Only data that feedBack reports as a switch
     * change is handled; anything else is ignored.
     */
    @Override
    public void onChangedListener(final String data) {
        Log.e("TAG", "3D------>Refresh data:" + data);
        if (feedBack.hasSwitch(data)) {
            // When the device popup is open, it receives a new DeviceInfo that holds only the
            // device id and the on/off state. The state is true only when getSwitchState returns
            // "on".
            if (deWindow != null && deWindow.isShowing()) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "更新列表:" + feedBack.getSwitchState(data));
                        DeviceInfo device = new DeviceInfo();
                        device.setDevice(new Device());
                        device.getDevice().setDeviceId(feedBack.getDeviceId(data));
                        device.setEnabled(feedBack.getSwitchState(data).equals("on"));
                        deWindow.updateDevice(device);
                    }
                });
            }
            // Repaints every device that has a non-empty id, in the same way controlDevice does,
            // and dismisses the loading dialog if it is still showing.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    for (int i = 0; i < DeviceStore.getInstance().getDevices().size(); i++) {
                        if (!TextUtils.isEmpty(DeviceStore.getInstance().getDevices().get(i).getId())) {
                            String rgb;
                            if (DeviceStore.getInstance().getDevices().get(i).getStates().containsKey("RGB")) {
                                rgb = DeviceStore.getInstance().getDevices().get(i).getStates().get("RGB");
                            } else {
                                rgb = null;
                            }
                            Log.e("THREE", "Model_id:" + DeviceStore.getInstance().getDevices().get(i).getId() + ",isOn:" + DeviceStore.getInstance().getDevices().get(i).isEnabled() + ",rgb:" + rgb);
                            webView.evaluateJavascript("javascript:switchToOn('" + DeviceStore.getInstance().getDevices().get(i).getId() + "','" + DeviceStore.getInstance().getDevices().get(i).isEnabled() + "','" + rgb + "')", new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    logReturn((String) value);
                                }

                                private void logReturn(String ret) {
                                    Log.i("TAG", "Web Return:" + ret);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
