/*
 * Runs the live wallpaper's start screen: it draws an animated background of falling, turning
 * leaves and flowers, and its button opens the system live wallpaper chooser. When a connection is
 * found at start, it also shows a banner ad and a horizontal list of promoted apps. Two XML feeds
 * are fetched one after the other through one shared Volley queue: the first fills featuredApps,
 * then updateStage moves to 1 and the second fills AppStore.apps. Each feed is filtered against
 * the non-system packages collected at start. Much of the state is static and shared with AppStore
 * and the static callbacks, so onCreate must set appContext and updateStage before initViews
 * starts the fetch.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.natureclocklivewallpaper.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static fields let the static feed callbacks reach the views and lists of the screen that started
 * the fetch.
 */
public class FirstActivity extends AppCompatActivity {
    public static FirstActivity instance;
    /**
     * Pixel size of the default display, read in initViews; used for layout sizes and by the
     * background view for positions and text size.
     */
    public int displayWidth, displayHeight;
    /**
     * One shared pulse animation, built in initViews and used by the exit dialog, so exit needs
     * initViews to have run first.
     */
    public static Animation scaleAnimation;
    RelativeLayout mainView;
    ConnectionDetector connectionDetector;
    static RecyclerView recyclerView;
    static TextView moreAppsLabel;
    static RelativeLayout moreAppLayout;
    FrameLayout bannerFrame;
    Toolbar toolbar;
    RelativeLayout wallpaperButton;
    /**
     * Set at the end of onCreate and again in exit, then passed to AppAdapter. Volley delivers
     * responses on the main thread, so the response that reads them runs only after onCreate has
     * returned.
     */
    static int screenWidth, screenHeight;
    // 0 while loading the featured list, 1 while loading the update list
    static int updateStage;
    static AppAdapter appAdapter;
    /**
     * Filled by the first feed; the exit dialog uses only its first four entries, and only when it
     * holds at least four.
     */
    public static ArrayList<AppInfo> featuredApps;

    static ArrayList<AppInfo> pendingApps = new ArrayList<>();
    static ArrayList<AppInfo> loadedApps = new ArrayList<>();
    static String appsXmlUrl = "https://catalog.example/pf2.xml";
    static String updateXmlUrl = "https://catalog.example/update.xml";
    static Context appContext;
    /**
     * Created lazily from appContext on the first request, then reused by every later fetch.
     */
    static RequestQueue requestQueue;
    /**
     * Read once in onCreate and never refreshed, so the menu, back press and ads follow the
     * connection state at creation.
     */
    boolean isOnline;
    /**
     * Rotation in degrees: even-indexed items use leafAngle and odd-indexed items use flowerAngle;
     * both change during each draw.
     */
    float leafAngle = 0, flowerAngle = 360;
    private final int baseValue = 0;
    private Dialog exitDialog;
    private int dialogWidth, dialogHeight;
    boolean hasLoaded = false;

    /**
     * Falling items, shared by frameRunnable, which moves them, and onDraw, which paints them;
     * both run on the main thread.
     */
    ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
    Random random = new Random();
    Bitmap scaledBitmap = null;
    /**
     * Sets up the screen in a fixed order: measure the display, add the background view, size the
     * layouts, wire the list, then start the feed fetch. The installed-package list must be filled
     * before the fetch, because each response filters against it.
     */
    private void initViews() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;
        moreAppLayout=findViewById(R.id.moreAppLayout);
        Log.e("", "ONCREATE");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Blacksword.otf");

        mainView = findViewById(R.id.mainView);
        // MyView reads this activity's displayWidth in its constructor, so the display must be
        // measured above before this line.
        MyView mv = new MyView(this.getApplicationContext());
        mainView.addView(mv);


        instance = this;




        // Shrinks to 90% around the view's center over 300 ms and back in reverse, forever, giving
        // one pulse every 600 ms.
        scaleAnimation = new ScaleAnimation(
                1.0f, 0.9f,
                1.0f, 0.9f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);


        RelativeLayout myAppRelativeLayout = findViewById(R.id.aboverel);
        // The top area takes half the screen height, e.g. 1920 px gives 960 px.
        myAppRelativeLayout.getLayoutParams().height = displayHeight / 2;

        toolbar = findViewById(R.id.toolbar);
        wallpaperButton = findViewById(R.id.setwallpaper);
        // The button is one eighth of the width tall and half the width wide, e.g. 1080 px gives
        // 135 x 540.
        wallpaperButton.getLayoutParams().height = displayWidth / 8;
        wallpaperButton.getLayoutParams().width =displayWidth/2;
        recyclerView = findViewById(R.id.app_recyclerview);
        // The app list takes 30% of the height, e.g. 1920 * 30 / 100 = 576 px.
        recyclerView.getLayoutParams().height = (displayHeight * 30 / 100);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {

                // The position indexes AppStore.apps, the same list given to the adapter, so a
                // tapped cell maps to the app it shows.
                if (AppStore.apps!=null) {

                    Intent intentIneedContext=new Intent(Intent.ACTION_VIEW, Uri.parse(AppStore.apps.get(position).getAppUrl()));
                    startActivity(intentIneedContext);


                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        // Must precede xmlParsingUsingVolley, since loadUndowloadedApp checks each feed entry
        // against this list.
        AppStore.installedApps = getInstalledApps();

        if (isOnline) {

            showBannerAd();
            // Fresh lists on each creation, so a recreated screen does not add to the previous
            // screen's entries.
            featuredApps = new ArrayList<AppInfo>();
            AppStore.apps = new ArrayList<AppInfo>();
            loadedApps.clear();
            pendingApps.clear();
            AppStore.apps.clear();
            // Starts the two-step chain; the second feed is requested from within the first
            // response.
            xmlParsingUsingVolley(appsXmlUrl);
            moreAppsLabel = findViewById(R.id.textShowMoreApps);
            moreAppsLabel.setText("More Apps From  Sample Studio[Ads]");
            moreAppsLabel.setVisibility(View.VISIBLE);

        }

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        wallpaperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent pickWallpaper = new Intent();
                // Asks the system to show its live wallpaper chooser.
                pickWallpaper.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                startActivityForResult(pickWallpaper, 0);

            }
        });

    }




    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
    }

    /**
     * Returns the text of the first child node of the first tagName element under element, e.g.
     * <name>Leaf</name> gives "Leaf". A missing tag or an empty element throws; the response
     * handler's catch then drops the whole feed.
     */
    private static String getXmlText(String tagName, Element element) {
        NodeList ns = element.getElementsByTagName(tagName).item(0).getChildNodes();
        return ns.item(0).getNodeValue();
    }

    /**
     * Shows the banner area and loads a banner ad into it. Any exception is swallowed, so an ad
     * failure does not stop the screen from building.
     */
    private void showBannerAd() {
        try {
            RelativeLayout mainBannerSpace = findViewById(R.id.bannerspace);
            // Sets a 5 dp spacer above the banner.
            mainBannerSpace.getLayoutParams().height = SpalshActivity.dpToPx(5);
            LinearLayout mainBannerlinear=findViewById(R.id.bannerlinear);
            mainBannerlinear.setVisibility(View.VISIBLE);


            // Every call builds a new AdView and puts it in the banner frame in place of the one
            // before. This method runs from initViews and again from onResume.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            bannerFrame = findViewById(R.id.banner);
            bannerFrame.removeAllViews();
            bannerFrame.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
        }

    }

    /**
     * Collects the package names of all non-system installed packages. It needs appContext to be
     * set, which onCreate does before initViews calls it.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> installedPack = new ArrayList<String>();

        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {

            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                String packname = p.packageName;


                Log.e("       PackageName   ", " info  " + packname);
                installedPack.add(packname);

            }
        }

        return installedPack;
    }

    /**
     * Keeps, in their original order, only the apps whose package is not in
     * AppStore.installedApps; an empty input gives an empty list. For example, a url ending
     * "details?id=a.b" splits into "…details?id" and "a.b", and the app is kept unless "a.b" is
     * installed.
     */
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> l = new ArrayList<AppInfo>();

        if (apps.size() > 0) {
            for (int i = 0; i < apps.size(); i++) {
                // package name is the value after "=" in the store url
                String result = apps.get(i).getAppUrl().split("=")[1];
                Log.e("info ", "URl==>" + result);
                if (AppStore.installedApps.contains(result)) {

                } else {
                    l.add(apps.get(i));

                }
            }
        }


        return l;


    }

    /**
     * Fetches the feed at xmlUrl and parses each <app> entry. The static updateStage decides
     * whether the entries go to featuredApps (0) or to AppStore.apps and the list view (1). The
     * stage is shared, so only one chain is expected to run at a time.
     */
    public static void xmlParsingUsingVolley(String xmlUrl) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, xmlUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                    .newInstance();
                            try {
                                // Turns off resolution of external general and parameter entities;
                                // a parser that rejects these feature names keeps its defaults.
                                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (ParserConfigurationException ignored) {
                                // parser does not support these features
                            }
                            DocumentBuilder dBuilder = dbFactory
                                    .newDocumentBuilder();

                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));


                            Document doc = dBuilder.parse(is);

                            // Matches every <app> element at any depth in the document.
                            NodeList nList = doc.getElementsByTagName("app");
                            ArrayList<AppInfo> tempApps = new ArrayList<AppInfo>();
                            tempApps.clear();


                            for (int loop = 0; loop < nList.getLength(); loop++) {

                                Element eElement = (Element) nList.item(loop);

                                AppInfo app = new AppInfo();
                                app.setAppName(getXmlText("name", eElement));
                                app.setAppUrl(getXmlText("url", eElement));
                                app.setImgUrl(getXmlText("image", eElement));

                                // Only the second feed is read for a label, so the first feed
                                // needs no label tag.
                                if (updateStage == 1) {
                                    app.setLabel(getXmlText("label", eElement));
                                }

                                tempApps.add(app);

                            }


                            switch (updateStage) {
                                case 0:
                                    ArrayList<AppInfo> l = loadUndowloadedApp(tempApps);
                                    // Four or more uninstalled apps replace the featured list, so
                                    // the exit dialog's four slots show apps not yet installed.
                                    // With fewer, every parsed app is appended. Example: 6 parsed,
                                    // 2 installed leaves 4, which replace the list; 6 parsed, 3
                                    // installed leaves 3, so all 6 are appended.
                                    if (l.size() >= 4) {
                                        featuredApps.clear();
                                        featuredApps.addAll(l);
                                    } else
                                        featuredApps.addAll(tempApps);


                                    // The stage is advanced before the next request, so that
                                    // response is parsed as the second feed. The second feed is
                                    // requested only after the first parsed without an exception;
                                    // if it threw, the stage stays 0.
                                    updateStage++;
                                    xmlParsingUsingVolley(updateXmlUrl);
                                    break;

                                case 1:
                                    AppStore.apps.addAll(loadUndowloadedApp(tempApps));

                                    Log.d("size of List", " " + AppStore.apps.size());
                                    // A new adapter is built over the now-filled AppStore.apps,
                                    // and the list area, which starts hidden, is made visible.
                                    appAdapter = new AppAdapter(appContext, AppStore.apps, screenWidth, screenHeight);
                                    recyclerView.setAdapter(appAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    moreAppLayout.setVisibility(View.VISIBLE);
                                    moreAppsLabel.setVisibility(View.VISIBLE);
                                    moreAppsLabel.setText("More Apps From Sample Studio [Ads]");
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged and no retry is made, so on failure the app lists stay
                // empty.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {

                    Log.e(" Internet problem ", " Loading....................");
                }
            }
        });
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(appContext);
        requestQueue.add(stringRequest);

    }

    /**
     * Builds the exit dialog with sizes derived from the screen. For 1080 x 1920: dialogWidth =
     * 1080 - 108 = 972 and dialogHeight = 1920 - 80 = 1840.
     */
    public void exit() {
        exitDialog = new Dialog(FirstActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.newexit);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight = screenHeight - (screenHeight / 24);

        LinearLayout exitLinear = exitDialog.findViewById(R.id.exitlinear);
        // Integer division happens before the double maths. For dialogHeight 1840: 1840 / 1.3
        // gives 1415.
        exitLinear.getLayoutParams().height = (int) (dialogHeight / 1.3);
        LinearLayout ll442 = exitDialog.findViewById(R.id.linear442);
        ll442.getLayoutParams().width = dialogWidth;
        // 1840 / 10 = 184, plus (int)(4.5 * 153) = 688, gives 872; 153 comes from 1840 / 12.
        ll442.getLayoutParams().height = (dialogHeight / 10) + (int) (4.5 * (dialogHeight / 12));
        LinearLayout ll22 = exitDialog.findViewById(R.id.linear22);
        ll22.getLayoutParams().width = dialogWidth;
        ll22.getLayoutParams().height = (dialogHeight / 12) * 6;

        RelativeLayout rl12 = exitDialog.findViewById(R.id.real12);
        rl12.getLayoutParams().width = dialogWidth;
        // (int)(1.5 * (1840 / 15 = 122)) gives 183.
        rl12.getLayoutParams().height = (int) (1.5 * (dialogHeight / 15));
        RelativeLayout rl22 = exitDialog.findViewById(R.id.real22);
        rl22.getLayoutParams().width = dialogWidth;
        rl22.getLayoutParams().height = (int) (1.5 * (dialogHeight / 15));

        ImageView img1 = exitDialog.findViewById(R.id.firstImage);
        // Each of the four square app images gets a third of the dialog width less 20 px, e.g. 972
        // / 3 - 20 = 304.
        img1.getLayoutParams().width = (dialogWidth / 3) - 20;
        img1.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView img2 = exitDialog.findViewById(R.id.secondImage);
        img2.getLayoutParams().width = (dialogWidth / 3) - 20;
        img2.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView img3 = exitDialog.findViewById(R.id.thirdImage);
        img3.getLayoutParams().width = (dialogWidth / 3) - 20;
        img3.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView img4 = exitDialog.findViewById(R.id.fourthImage);
        img4.getLayoutParams().width = (dialogWidth / 3) - 20;
        img4.getLayoutParams().height = (dialogWidth / 3) - 20;

        Button exitButton = exitDialog.findViewById(R.id.exitImage);
        // The buttons get a quarter of the dialog width by a sixth, e.g. 243 x 162.
        exitButton.getLayoutParams().width = dialogWidth / 4;
        exitButton.getLayoutParams().height = dialogWidth / 6;
        Button cancelButton = exitDialog.findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = dialogWidth / 4;
        cancelButton.getLayoutParams().height = dialogWidth / 6;
        // All four images share the one Animation object, so they pulse in step.
        img1.startAnimation(scaleAnimation);
        img2.startAnimation(scaleAnimation);
        img3.startAnimation(scaleAnimation);
        img4.startAnimation(scaleAnimation);

        TextView tv1 = exitDialog.findViewById(R.id.firstText);
        TextView tv2 = exitDialog.findViewById(R.id.secondText);
        TextView tv3 = exitDialog.findViewById(R.id.thirdText);
        TextView tv4 = exitDialog.findViewById(R.id.fourthText);

        // Names and images are filled only when at least four featured apps exist; otherwise the
        // layout's own content stays.
        if (featuredApps != null && featuredApps.size() >= 4) {
            tv1.setText(featuredApps.get(0).getAppName());
            tv2.setText(featuredApps.get(1).getAppName());
            tv3.setText(featuredApps.get(2).getAppName());
            tv4.setText(featuredApps.get(3).getAppName());

        }
        if (featuredApps != null && featuredApps.size() >= 4) {


            Glide.with(getApplicationContext()).load(featuredApps.get(0).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(img1);
            Glide.with(getApplicationContext()).load(featuredApps.get(1).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(img2);
            Glide.with(getApplicationContext()).load(featuredApps.get(2).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(img3);
            Glide.with(getApplicationContext()).load(featuredApps.get(3).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(img4);

            img1.startAnimation(scaleAnimation);
            img2.startAnimation(scaleAnimation);
            img3.startAnimation(scaleAnimation);
            img4.startAnimation(scaleAnimation);

        }
        // Image taps open the store only when the screen was online at start and four featured
        // apps exist. Each handler checks the size again because featuredApps is static and is
        // read at tap time.
        if (isOnline) {
            if (featuredApps != null && featuredApps.size() >= 4) {


                img1.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        if (featuredApps != null && featuredApps.size() >= 1)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(0).getAppUrl())));

                    }
                });

                img2.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        if (featuredApps != null && featuredApps.size() >= 2)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(1).getAppUrl())));

                    }
                });

                img3.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        if (featuredApps != null && featuredApps.size() >= 3)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(2).getAppUrl())));

                    }
                });

                img4.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        if (featuredApps != null && featuredApps.size() >= 4)
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(3).getAppUrl())));

                    }
                });
            }

        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();

            }
        });
        // The dialog ignores back and outside taps, so only Cancel or Exit close it.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }


    /**
     * Shows a simple offline notice whose two buttons both just dismiss it.
     */
    public void no_Internet_Dialouge() {

        android.support.v7.app.AlertDialog.Builder builder;
        // The Material alert theme is used from Lollipop onward; older versions get the default
        // theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(this,
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(this);
        }
        builder.setMessage("Sorry No Internet Connection please try again later")

                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        builder.create();
        // show() builds and shows its own dialog, so the result of create() above is not needed.
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Offline, back closes the screen at once instead of showing the exit dialog.
        if (isOnline)
            exit();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.mainactivity1);

        // Must be set before initViews, because getInstalledApps and the request queue use it.
        appContext = FirstActivity.this;
        // Resets the static stage, so each new screen starts with the first feed even if an
        // earlier instance left the stage at 1.
        updateStage = 0;
        AppStore.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppStore.screenHeight = getResources().getDisplayMetrics().heightPixels;
        connectionDetector = new ConnectionDetector(FirstActivity.this);
        // The connection is checked only here.
        isOnline = connectionDetector.isConnectingToInternet();
        initViews();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Set after initViews, but before any feed response can arrive on the main thread.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Opens this app's own store page when online, or shows the offline notice otherwise.
        if (id == R.id.like) {
            if (isOnline) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToMarket);

            } else {
                no_Internet_Dialouge();
            }
            return true;
        }

        // Opens a store search for the publisher's apps.
        if (id == R.id.more) {
            if (isOnline) {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                startActivity(in);
            } else {
                no_Internet_Dialouge();
            }
            return true;

        }


        // The privacy screen also requires a connection at start; a failure to start it is only
        // printed.
        if (id == R.id.action_privacy) {
            if (isOnline) {
                try {
                    Intent privacy = new Intent(FirstActivity.this, PrivacyActivity.class);
                    startActivity(privacy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                no_Internet_Dialouge();
            }
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a fresh banner, but only when the screen was online at creation.
        if (isOnline)
            showBannerAd();

    }

    // Background view with falling, rotating leaves and flowers
    public class MyView extends View {



        /**
         * Created on the main thread, so the frame loop and onDraw share the bubbles list without
         * locking.
         */
        Handler handler = new Handler();
        /**
         * Every 10 ms, each item moves down by its speed, and the view is redrawn. The runnable
         * reposts itself, the constructor starts it, and detaching the view stops it.
         */
        Runnable frameRunnable = new Runnable() {

            @Override
            public void run() {
                for(int i =0; i < bubbles.size(); i++) {
                    Bubble bub = bubbles.get(i);

                    // restart above the screen once it has fallen past the bottom
                    if(bub.getYpos() > displayHeight + 200)
                    {
                        bubbles.get(i).setXpos(random.nextFloat() * displayWidth);
                        bubbles.get(i).setYpos(-200);
                    } else {
                        bubbles.get(i).setYpos(bub.getYpos() + bub.getSpeed());
                    }
                }
                invalidate();
                // A 10 ms delay between ticks; speed is pixels per tick, so an item at speed 2.5
                // gains 2.5 px on each tick.
                handler.postDelayed(frameRunnable, 10);

            }
        };
        /**
         * The loop below picks images by its inner index, so only indices 0 to 4 are used there.
         */
        Bitmap[] bitmaps = new Bitmap[6];


        Paint textPaint = new Paint();
        Paint paint1;
        Paint bitmapPaint=new Paint();
        public MyView(Context context) {
            super(context);
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(displayWidth / 6);
            textPaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Blacksword.otf"));

            paint1 = new Paint();
            paint1.setColor(Color.WHITE);
            paint1.setAntiAlias(true);
            paint1.setTextSize(displayWidth / 6);
            // Posting with no delay still runs only after the constructor returns, so the first
            // tick sees the filled list.
            handler.postDelayed(frameRunnable, 0);

            bitmaps[0]= BitmapFactory.decodeResource(getResources(), R.drawable.leaf1);
            bitmaps[1]= BitmapFactory.decodeResource(getResources(), R.drawable.leaf2);
            bitmaps[2]= BitmapFactory.decodeResource(getResources(), R.drawable.leaf3);
            bitmaps[3]= BitmapFactory.decodeResource(getResources(), R.drawable.flower1);
            bitmaps[4]= BitmapFactory.decodeResource(getResources(), R.drawable.flower2);
            bitmaps[5]= BitmapFactory.decodeResource(getResources(), R.drawable.flower3);




            // 5 x 5 = 25 items; each outer pass uses bitmaps 0 to 4 once, giving five items of
            // each image.
            for (int x = 0; x < 5; x++) {
                for(int i = 0; i < 5; i++)
                {
                    Bubble bubble = new Bubble();

                    int scaling=random.nextInt(100);
                    // The random size 0..99 has values under 30 raised to 40, so sizes run from 30
                    // to 99 px and 40 comes up more often.
                    if(scaling<30)scaling=40;
                    scaledBitmap = Bitmap.createScaledBitmap(
                            bitmaps[i], scaling, scaling, false);
                    bubble.setBitmap(scaledBitmap);
                    bubble.setXpos(random.nextFloat() * displayWidth);
                    // Items start between y = -200 and 0, just above the top edge, so they fall in
                    // rather than appear on screen.
                    bubble.setYpos(random.nextFloat() * -200);
                    // Speed lies in [0, 5) px per tick; an item near 0 barely moves.
                    bubble.setSpeed(random.nextFloat() * 5);
                    bubbles.add(bubble);
                    scaledBitmap = null;
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Removing the posted runnable stops the self-reposting loop once the view leaves the
            // window.
            handler.removeCallbacks(frameRunnable);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            for(int i =0; i < bubbles.size(); i++) {
                Bubble bub = bubbles.get(i);
                Matrix matrix = new Matrix();
                // The angles change once per drawn item, so with 25 items each frame turns
                // leafAngle by 2.5 degrees, and items in one frame differ slightly.
                leafAngle+=.1f;
                flowerAngle-=.1f;
                // even items turn one way, odd items the other, around their own center
                matrix.postRotate(i%2==0?leafAngle:flowerAngle,bub.getBitmap().getWidth()/2,bub.getBitmap().getHeight()/2);
                canvas.save();
                // Translation is applied after rotation, so each item turns about its own center
                // and is then moved to its position.
                matrix.postTranslate(bub.getXpos(), bub.getYpos());
                canvas.drawBitmap(bub.getBitmap(), matrix, bitmapPaint);

                canvas.restore();
            }
        }

    }
}
