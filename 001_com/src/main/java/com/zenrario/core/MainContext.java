/*
 * Hosts an Egret game inside one Android activity and drives its startup through the static
 * handler. The SDK proxy's init callback posts message 4, and OnSDKInitCB then shows a loading
 * view. It either copies the bundled game assets on a worker thread or only animates the progress
 * bar, and both paths post message 1. EgretInit waits for a network connection; if there is none,
 * the connectivity receiver posts message 2 once one appears. EgretInitRel builds the engine and
 * lays the loading view over it until the game calls MC_ResetMainView.
 */
package com.zenrario.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dataeyereport.DataEyeReport;
import com.hg.sdksupport.HttpRequest;
import com.hg.sdksupport.ISDKCallBack;
import com.zenrario.sdk.GameProxy;
import com.zenrario.sdk.JPushProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONObject;

public class MainContext extends Activity {
	
	/**
	 * Set in onCreate; the static handler, the connectivity receiver and the game's callbacks
	 * reach the activity through it.
	 */
	static public MainContext Instance = null; 

    private static final String EGRET_ROOT = "hg";
    protected static final String TAG = "hg_wslw";
    /**
     * Forms the middle directory of the copied game path, e.g. files/hg/1/game, and is passed to
     * the engine as its game id.
     */
    private String gameId = "1";
    /**
     * Static so NativeFuncHelper can call into the running game; it stays null until EgretInitRel,
     * and the lifecycle and helper calls check it before use.
     */
    public static EgretGameEngine gameEngine;
    private String egretRoot;
    private String loaderUrl;
    private String updateUrl;
    private boolean bLocalMode = false;
    /**
     * isEgretCanBeInited turns true once the copy or progress stage has finished, and
     * isEgretBeInited once the engine is built. Together they let the receiver start the engine
     * later when no network was available at that point.
     */
    private boolean isEgretCanBeInited = false;
    private boolean isEgretBeInited = false;
    /**
     * Set by the game's MC_ResetMainView call; both this and canLoadingViewHide must be true
     * before ResetMainView hides the overlay.
     */
    private boolean egretCBFlag = false;
    private boolean canLoadingViewHide = true;
    private View loadingView = null;
    /**
     * logVerC is the app version code stored by the handler after the last copy (0 if none) and
     * newVerC the current one; a copy runs while logVerC < newVerC.
     */
    private int logVerC; 
    private int newVerC; 
    private ProgressBar prgBar;
	private TextView prgVal;
	private int curVal = 0;
	/**
	 * Both the number of ticks the no-copy thread posts and the divisor for the percentage.
	 */
	private int totalVal = 1800;
	/**
	 * Each call advances by one step whatever dtVal holds, and shows floor(curVal*100/totalVal)
	 * capped at 100. For example, curVal 900 of 1800 shows 50%, while the first call from
	 * OnSDKInitCB shows 0% because 100/1800 floors to 0. The zero check keeps the division away
	 * from a zero total.
	 */
	public void setCopyPrg( int dtVal )
	{
		if( 0 != totalVal )
		{
			curVal++;
			if( null != prgVal )
				prgVal.setText( (int)Math.min( Math.floor(curVal*100.0 / totalVal), 100.0 ) + "%" );
			if( null != prgBar )
				prgBar.setProgress( (int)Math.min( Math.floor(curVal*100.0 / totalVal), 100.0 ) );
		}
	}

    /**
     * Worker threads, SDK callbacks and the receiver post here instead of touching views: 1 ends
     * the copy or progress stage, 2 builds the engine, 4 runs OnSDKInitCB, 5 is one progress tick,
     * and -3 shows a connection error whose button posts 4 to rerun loading.
     */
    public  static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            {
            	// remember the version whose assets have been copied (arg1 1: the copy failed, so the next start copies again)
            	if (msg.arg1 == 0) {
                	// In the no-copy path arg1 keeps its default 0, so the current version code is
                	// simply written again.
                	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Instance.getBaseContext());
            		prefs.edit().putInt("first_copy_assert", MainCommon.getVersionCode(Instance)).commit();
            	}
            	// Runs whether the copy succeeded or not.
            	Instance.EgretInit();
            	break;
            }
            case 2:
            	Instance.EgretInitRel();
            	break; 
            case 4:
            	Instance.OnSDKInitCB();
            	break;
            case 5:
            	Instance.setCopyPrg( 1 );
                break;
            case -3:
                {                   
                	DialogInterface.OnClickListener cbCheck = new DialogInterface.OnClickListener(){                        
                		public void onClick(DialogInterface dialog, int id) {                            
                			Message message = new Message();
        	            	message.what = 4;
        	            	mHandler.sendMessage(message);
                        }                    			       
                	};                    
                	MainCommon.HGAlert(Instance, Instance.getString(ResIDMgr.Query(Instance, "upd_url_connect_err", "string")), cbCheck, null );   
                	break;
                }            	
            }
            super.handleMessage(msg);
        }
    };

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        // onTrimMemory exists on the base class only from API 14, so super is called only there,
        // while the game is notified on every release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onTrimMemory(level);
        }
        NativeFuncHelper.onTrimMemory();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //jpush
        JPushProxy.Init( this );
        
        // Must be set before any handler message is handled, since every case dispatches through
        // it.
        Instance = this; 
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Unregistered in onDestroy.
		registerReceiver(connectionReceiver, intentFilter);
		
		DataEyeReport.getInstance().init(this);
		// Startup milestones are reported with numbered labels, from 0 here up to 5 in
		// ResetMainView, in the order the stages complete.
		DataEyeReport.getInstance().onEventBeforeLogin("MAIN_CONTEXT", "游戏启动成功(0)");
		
		// Only built here; the no-title feature below has to be requested before any content is
		// set, and setContentView waits until OnSDKInitCB.
		loadingView = new GameLoadingView(this);
		
		//初始化            
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The callback only posts message 4, so OnSDKInitCB runs on the handler's thread whatever
        // thread the SDK calls back on.
        GameProxy.getInstance().applicateInit( this, new ISDKCallBack()
                {
                	public void callback()
                	{
                		Message message = new Message();
        	            message.what = 4;
        	            mHandler.sendMessage(message);
                	}
                }
                );
        GameProxy.getInstance().onCreate(this);
        
        // Unless the SDK proxy reports its own launch activity first, the welcome screen is
        // started on top, carrying this activity's intent extras.
        if( !GameProxy.getInstance().IsLaunchActivityFst() )
        {
	        //启动欢迎界面
			Intent localIntent = new Intent();
	        localIntent.setClass(this, LaunchActivity.class);
	        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        localIntent.putExtras( getIntent() );
	        startActivity(localIntent);    
        }
    }    

	/**
	 * Can run more than once, because the -3 error dialog posts message 4 again, so the flags are
	 * reset on each pass. A failure while binding the loading view is only logged and startup
	 * continues.
	 */
	public void OnSDKInitCB()
	{
		egretCBFlag = false;
		canLoadingViewHide = true;
		
		try
		{
			setContentView(loadingView);
			prgBar = (ProgressBar)loadingView.findViewById(ResIDMgr.Query(this, "prg_bar", "id"));
			prgVal = (TextView)loadingView.findViewById(ResIDMgr.Query(this, "prg_val", "id"));
			setCopyPrg( 0 );
		}catch( Exception e)
		{
			e.printStackTrace();
		}
		
		DataEyeReport.getInstance().onEventBeforeLogin("MAIN_CONTEXT", "SDK 初始化结束(1)");
		
        // egretRoot and loaderUrl must be set here, before getGameOptions is read by the copy
        // thread below and later by EgretInitRel.
        egretRoot = new File(this.getFilesDir(), EGRET_ROOT).getAbsolutePath();
        setLoaderUrl();
		
        // Example: on first install the stored value is 0 and the version code is 12, so the copy
        // runs; after a good copy 12 is stored and later starts skip it until the version code
        // rises.
        logVerC = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("first_copy_assert", 0 );
        newVerC = MainCommon.getVersionCode( this );
        
        // setLoaderUrl always clears bLocalMode, so in practice the version codes alone choose the
        // branch.
        if (bLocalMode || logVerC >= newVerC) {
            // no asset copy needed: only run the progress bar
        	new Thread(new Runnable() {
        		@Override
        		public void run() {
        			// i runs from 1799 down to 0, so exactly totalVal ticks are posted, and with
        			// the 1 ms sleeps the bar takes at least about 1.8 s before message 1.
        			for( int i = totalVal; --i >= 0; )
        			{
        				Message message = new Message();
        	            message.what = 5;
        	            mHandler.sendMessage(message);
        	            try{
        	                Thread.sleep( 1 ); 
        	            }catch (Exception e) {}
        			}
        			Message message = new Message();
    	            message.what = 1;
    	            mHandler.sendMessage(message);
        		}
        	}).start();
        } else {
        	DataEyeReport.getInstance().onEventBeforeLogin("MAIN_CONTEXT", "资源拷贝开始(2)");
        	// On a first copy the waiting tip is replaced with the first-run message.
        	TextView tv = (TextView)loadingView.findViewById(ResIDMgr.Query(this, "wait_tip", "id"));
        	tv.setText(getString(ResIDMgr.Query(this, "fst_waitingtip", "string")));
        	new Thread(new Runnable() {
        		@Override
        		public void run() {
        		boolean copied = false;
        		try {
        			// copyAssets copies the asset folder egret-game into files/hg/<gameId>/game,
        			// and an empty record directory is created beside it.
        			File wR = new File(MainContext.this.getFilesDir(), EGRET_ROOT + File.separator + gameId + File.separator + "game");
        			AssetManager am = MainContext.this.getAssets();
        			
        			MainCommon.copyAssets(am, "egret-game", wR);
        			File wRR = new File(MainContext.this.getFilesDir(), EGRET_ROOT + File.separator + gameId + File.separator + "record");
        			wRR.mkdirs();
        			
        			//重新请求一次，获得最新的路径
        			String res = HttpRequest.sendGet((String)getGameOptions().get("egret.runtime.loaderUrl"), "isFst=1" + "&hgLogVer=" + logVerC + "&hgNewVer=" + newVerC);
        			// The query adds isFst and both version codes to the loader URL, which already
        			// carries hgVC and SDKTYPE; a null or empty reply leaves the version file
        			// unwritten.
        			if( null != res && res.length() > 0 )
        			{
        				JSONObject o = new JSONObject(res);
            			String lastUrl = o.getString("code_url");
            			if( null != lastUrl && lastUrl.length() > 0 )
            			{
            				// Example: code_url ".../x/old.zip" with a bundled asset
            				// game_code_3.zip gives ".../x/game_code_3.zip", which is written into
            				// game/game_code_version. Only the first asset that matches is used.
            				String[] sources = am.list("egret-game");
            				for (String source : sources) {
            					if( source.endsWith(".zip") && source.startsWith("game_code"))
            					{
            						String newUrl = lastUrl.replaceAll("[^/]+[.]zip", source );
            						File log = new File(wR, "game_code_version");
            						log.createNewFile();
            						FileOutputStream out = new FileOutputStream( log );
            						out.write(newUrl.getBytes());
            						out.close();
    	        					break;
            					}
            				}
            			}
        			}
        			
        			DataEyeReport.getInstance().onEventBeforeLogin("MAIN_CONTEXT", "资源拷贝成功(3)");
        			// Needs a non-null reply as well as no exception, so a failed request counts
        			// as a failed copy even when the assets were written.
        			copied = null != res;
        		}
        		catch (Exception e) {
        			e.printStackTrace();
        		}
					Message message = new Message();
		            message.what = 1;
		            message.arg1 = copied ? 0 : 1;
		            mHandler.sendMessage(message);
        		}
        	}).start();
        }
	}

	/**
	 * If no network is available, checkNetworkState opens the settings dialog and the engine waits
	 * for the receiver to post message 2.
	 */
	public void EgretInit()
	{
		isEgretCanBeInited = true;
		if( checkNetworkState() )
			EgretInitRel();
	}

	/**
	 * Options, script interfaces and the JavaFuncHelper binding are all set before
	 * game_engine_init. The engine view then becomes the content, and the loading view is added
	 * over it at full size so it covers the game until ResetMainView.
	 */
	public void EgretInitRel()
	{
		isEgretBeInited = true;
		
		DataEyeReport.getInstance().onEventBeforeLogin("MAIN_CONTEXT", "白鹭初始化(4)");
        gameEngine = new EgretGameEngine();
        HashMap<String, Object> options = getGameOptions();
        gameEngine.game_engine_set_options(options);
        setInterfaces();
        JavaFuncHelper.Init(gameEngine);
        gameEngine.game_engine_init(this);
        
        View view = gameEngine.game_engine_get_view();
        
		setContentView(view);
		// Later setCopyPrg calls no longer change the percentage text; the bar reference is kept.
		prgVal = null;
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView( loadingView, lp );
	}
	
	/**
	 * INVISIBLE hides the overlay but keeps it in the layout, and the SDK proxy is told through
	 * action 105.
	 */
	public void ResetMainView()
	{
		if( canLoadingViewHide && egretCBFlag && loadingView != null )
		{
			loadingView.setVisibility(View.INVISIBLE);
			GameProxy.getInstance().TakeAction(this, 105);
			
			DataEyeReport.getInstance().onEventBeforeLogin("MAIN_CONTEXT", "白鹭初始化成功回调(5)");
		}
	}
	
    /**
     * Called after the options are set and before engine init. MC_ResetMainView sets egretCBFlag
     * before calling ResetMainView, so the script's signal alone is enough to hide the overlay.
     */
    private void setInterfaces() {
        gameEngine.setRuntimeInterface("RuntimeInterface", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, message);
                gameEngine.callEgretInterface("EgretInterface", "A message from runtime");
            }
        });
        
        gameEngine.setRuntimeInterface("MC_ResetMainView", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
            	egretCBFlag = true;
            	Instance.ResetMainView();
            }
        });        
    }
    
    /**
     * Example: version code 12 and SDK type 8 give loaderUrl + "?hgVC=12&SDKTYPE=8"; local mode
     * leaves the URL bare and sets LocSvrList to YES.
     */
    private HashMap<String, Object> getGameOptions() {
    	String s = "" + MainCommon.getSDKType();
    	String vc = "" + MainCommon.getVersionCode(this);
    	String appt = "" + MainCommon.getMetaDataInt("HG_APP_TYPE");
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("egret.runtime.egretRoot", egretRoot);
        options.put("egret.runtime.gameId", gameId);
        options.put("egret.runtime.loaderUrl", loaderUrl + (bLocalMode ? "" : ("?hgVC=" + vc + "&SDKTYPE=" + s)));
        options.put("egret.runtime.updateUrl", updateUrl);
        options.put("hg.sg.SDKTYPE", s);
        options.put("hg.sg.APP_VC", vc);
        options.put("hg.sg.LocSvrList", bLocalMode ? "YES" : "NO");
        options.put("hg.sg.appType", appt);
        return options;
    }

    /**
     * Fixes the loader address, sets an empty update URL and always turns local mode off.
     */
    private void setLoaderUrl() {
        loaderUrl = "http://game.example/sg/native/index_hd_android.php";
        updateUrl = "";
        bLocalMode = false;
    }
    
    @Override  
    protected void onNewIntent(final Intent intent) {  
    	super.onNewIntent(intent);
        GameProxy.getInstance().onNewIntent( this, intent );  
    }
    
    protected void onBackPressed(final Intent intent) {
        super.onBackPressed();
        
        GameProxy.getInstance().onBackPressed( this );  
    }
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GameProxy sees the result before the base class does.
        GameProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectionReceiver);
		
		try {
    		// A GameProxy failure is only logged, so the game still gets its destroy notice.
    		GameProxy.getInstance().onDestroy( this );
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        
        NativeFuncHelper.onDestroy();
    }
    
    @Override
    public void onPause() {
    	
		// SDK actions 103 here and 104 in onResume run before super. Keep-screen-on is set only
		// while the activity is resumed.
		GameProxy.getInstance().TakeAction(this, 103);
		
		super.onPause();
		
		GameProxy.getInstance().onPause(this);
		DataEyeReport.getInstance().onPause(this);
		
        NativeFuncHelper.onPause();
        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
	@Override
    public void onResume() {
    	
		GameProxy.getInstance().TakeAction(this, 104);
    	
        super.onResume();
        
		GameProxy.getInstance().onResume(this);
		DataEyeReport.getInstance().onResume(this);
		
        NativeFuncHelper.onResume();
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		
		try {
			GameProxy.getInstance().onRestart( this );
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		NativeFuncHelper.onRestart();
		
		// The engine itself is resumed on restart and paused on stop, not on resume and pause;
		// onRestart follows only an onStop, so the two calls pair up.
		if (gameEngine != null) {
            gameEngine.game_engine_onResume();
        }
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		try {
			GameProxy.getInstance().onStop( this );
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		NativeFuncHelper.onStop();
		
		if (gameEngine != null) {
            gameEngine.game_engine_onPause();
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The bundle is handed to GameProxy before action 19872 and before super saves the view
		// state.
		GameProxy.getInstance().setOutBundle(outState);

		GameProxy.getInstance().TakeAction(this, 19872);
		
        super.onSaveInstanceState(outState);
        
        GameProxy.getInstance().onSaveInstanceState(this, outState);
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
    {
        // Back is always consumed by returning true; other keys go to the default handling.
        boolean f = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            	{	            	
	            	int eSDKType = MainCommon.getSDKType();
	            	// these SDKs show their own exit dialog
	        		if( eSDKType == 8
	        		|| eSDKType == 16
	        		|| eSDKType == 9
	        		|| eSDKType == 7
	        		|| eSDKType == 162
	        		|| eSDKType == 166
	        		|| eSDKType == 171
	        		|| eSDKType == 180
	        		)
	        		{
	        			try{
	        				// If the SDK action throws, the app's own exit dialog is shown
	        				// instead.
	        				GameProxy.getInstance().TakeAction(this, 0);
	        			}catch( Exception e )
	        			{
	        				ShowMyExit();
	        			}
	        		}
	        		else
	        		{
						GameProxy.getInstance().TakeAction(this, 101);
	        			ShowMyExit();
	        		}
	            	
					f = true;
                	break;
            	}
            default:
                f = super.onKeyDown(keyCode, msg);
                break;
        }

        return f;
    }
	
	public void ShowMyExit()
	{		
		// All dialog texts are looked up by resource name through ResIDMgr.
		String strappexitgametitle = getString(ResIDMgr.Query(this, "exit_title", "string"));
		String strappexitgame = getString(ResIDMgr.Query(this, "exit_content", "string"));
		String strappexitok = getString(ResIDMgr.Query(this, "exit_ok", "string"));
		String strappexitcancel = getString(ResIDMgr.Query(this, "exit_cancel", "string"));
		new AlertDialog.Builder(this)
			.setTitle(strappexitgametitle)
			.setMessage( strappexitgame)
			.setPositiveButton( strappexitok,
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						//exit process only
						ExitProcess();
					}
				})
			.setNegativeButton( strappexitcancel,
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
						
						// Cancel reports action 102 to the SDK proxy before closing the dialog.
						GameProxy.getInstance().TakeAction(MainContext.this, 102);
						
						dialog.cancel();
					}
				})
			.show();
	}

	/**
	 * Stops the game and the SDK first, then finishes the activity and kills the process, so the
	 * process ends at once rather than after finish completes.
	 */
	public void ExitProcess()
	{
		DataEyeReport.getInstance().onExit();
		
        if( gameEngine != null ){
            gameEngine.game_engine_onStop();
        }
		
		GameProxy.getInstance().onDestroy( this );
		
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private ConnectivityManager manager;//网络管理
	/**
	 * Returns false when there is no active network or it is not available, and then shows the
	 * settings dialog instead of the engine starting.
	 */
	private boolean checkNetworkState() {
		boolean flag = false;
		//得到网络连接信息
		manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		//去进行判断网络是否连接
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		if (!flag) {
			setNetwork();
		} else {
			isNetworkAvailable();
		}
		return flag;
	}
	/**
	 * Each connectivity broadcast goes through this receiver. A connection shows a toast, closes
	 * any open network dialog and, if EgretInit ran while offline and the engine is not built yet,
	 * posts message 2.
	 */
	private android.content.BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectMgr != null) {
					NetworkInfo mobNetInfo = connectMgr
							.getActiveNetworkInfo();
					boolean isNetOK = mobNetInfo != null
							&& mobNetInfo.isConnected()
							&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED;
					if (isNetOK) {
						String wifiColseTips = getString(ResIDMgr.Query(Instance, "network_connect", "string"));
						Toast.makeText( Instance, wifiColseTips, Toast.LENGTH_SHORT).show();
						if (netTipsDlg != null) {
							netTipsDlg.dismiss();
							netTipsDlg = null;
						}
						
						if( isEgretCanBeInited && !isEgretBeInited )
						{
							Message message = new Message();
				            message.what = 2;
				            mHandler.sendMessage(message);
						}
					}
					
					// Once the engine exists, every change is forwarded to the game as a connect
					// or disconnect event.
					if (isEgretBeInited && null != gameEngine) {
						if (isNetOK) {
							gameEngine.callEgretInterface("on_net_connect", "");
						} else {
							gameEngine.callEgretInterface("on_net_disconnect", "");
						}
					}
				}
		}
	};
	/**
	 * The dialog is kept in netTipsDlg so the receiver can close it when the network returns.
	 * Touching outside does not close it, and cancelling only closes it.
	 */
	private void setNetwork() {
		String wifiColseTips = getString(ResIDMgr.Query(this, "network_close", "string"));
		Toast.makeText(this, wifiColseTips, Toast.LENGTH_SHORT).show();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(ResIDMgr.Query(this, "hg_sg_icon", "drawable"));
		builder.setTitle(getString(ResIDMgr.Query(this, "network_tips_title", "string")));
		builder.setMessage(getString(ResIDMgr.Query(this, "network_tips_con", "string")));
		builder.setPositiveButton(getString(ResIDMgr.Query(this, "network_tips_ok", "string")), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				// Above API 10 the Wi-Fi settings action is used; older releases open the wireless
				// settings screen by explicit component.
				if( Build.VERSION.SDK_INT > 10 ){
					intent = new Intent(Settings.ACTION_WIFI_SETTINGS);	
				}else{
					intent = new Intent();
					ComponentName component11 = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					intent.setComponent(component11);
					intent.setAction("android.intent.action.VIEW");
				}
				startActivity(intent);
			}
		});

		builder.setNegativeButton(getString(ResIDMgr.Query(this, "network_tips_cancel", "string")), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		netTipsDlg = builder.show();
		netTipsDlg.setCanceledOnTouchOutside(false);
	}
	private void isNetworkAvailable() {
	}

	private AlertDialog netTipsDlg = null;

	/**
	 * Without bLoc the URL goes to whatever app handles ACTION_VIEW; with it, the URL is opened in
	 * HGWebActivity through the "url" extra in a new task.
	 */
	public void OpenURL( String Url, boolean bLoc )
	{
		if( !bLoc )
    	{
			Uri uri = Uri.parse(Url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
    	}
		else
		{
			Bundle param = new Bundle();
			param.putString("url", Url);

	        Intent localIntent = new Intent();
	        localIntent.setClass(this, HGWebActivity.class);
	        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        localIntent.putExtras(param);
	        startActivity(localIntent);
		}
	}
}
