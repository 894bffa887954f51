/*
 * Hosts the Cocos2d-x game and bridges its native code to the UC game SDK and to a web bulletin
 * overlay. onCreate shows a splash chosen by screen aspect ratio, then checks the network and
 * initializes the SDK. Native code calls the static entry points (Login, Pay, Logout, the exit
 * variants, the bulletin methods), which reach the activity through mContext and post their work
 * to the UI thread. Results go back to native code through the native static methods. The bulletin
 * must be loaded before it is shown; static flags shared with onKeyDown decide how the back key
 * behaves while it is open.
 */
package com.mivovel.seawar;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.mivovel.Purchase.Purchase;

import com.mivovel.E.uc.R;

public class PayActivity extends Cocos2dxActivity {
	 private static Purchase purchase=null;
	 private static ImageView splashView=null;
	 private static String TAG="UC";
    /**
     * Set first thing in onCreate; every static entry point dereferences it, so native code must
     * not call them before the activity is created.
     */
    static PayActivity mContext;
    static WebView m_webView;
    static LinearLayout topLayout;
    /**
     * True from showSystemBullet until removeSystemBulletinWebView; while true, onKeyDown keeps
     * back presses away from the superclass.
     */
    static boolean isSystemBulletinWebViewOpen = false;
    /**
     * Makes sure closeSystemBulletin is sent to native code at most once for each time the
     * bulletin is shown.
     */
    static boolean haveCloseSystemBulletin = false;
    static boolean testSystemBullet = false;
    private Properties orders = null;
    private boolean Debug = false;
    /**
     * Registered only after initSdk reports success. Code -10 re-runs initialization and code 0
     * removes the float button.
     */
    UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
        @Override
        public void callback(int statuscode, String msg) {
            String s = "游戏接收到用户退出通知。" + msg + statuscode;
            Log.e("UCGameSdk", s);
            if (statuscode == -10) {
                ucSdkInit();
            }
            if (statuscode == 0) {
                //0代表注销成功。
                ucSdkDestoryFloatButton();
                Log.e("UCGameSdk", "注销成功");
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    mContext = this;
		try {
		       Display mDisplay = this.getWindowManager().getDefaultDisplay();
		       float w = mDisplay.getWidth();
		       float h = mDisplay.getHeight();
		     
		      float r;
		      
		      // The ratio is always at least 1 whatever the orientation: 1920x1080 gives about
		      // 1.78 and picks the 1136 image, while 960x640 gives 1.5 and picks the 960 image.
		      if(w > h)
		        r = w/h;
		       else
		        r = h/w;
		       
		      InputStream stream;
		      if(r > 1.6f)
		       stream = getAssets().open("Default_1136.jpg");
		      else
		       stream = getAssets().open("Default_960.jpg");
		 
		      // If an IOException is thrown, the splash fields are left as they were and creation
		      // continues.
		      Bitmap bm=BitmapFactory.decodeStream(stream);
		      stream.close();
		      splashView=new ImageView(this);
		      splashView.setScaleType(ImageView.ScaleType.FIT_XY);
		      splashView.setImageBitmap(bm);
		    
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		super.onCreate(savedInstanceState);
		// The splash is added after super.onCreate and removed again by OnInitComplate.
		framelayout.addView(splashView);

	     // 检查网络状态
       checkNetwork();
	}

  
	@Override	
	protected void onStart() {		
		super.onStart();		
	}
	@Override	
	protected void onStop() {		
		super.onStop();		
	}
	public final boolean GetPayServicesState()
	{
	// True only when a Purchase object exists and its last error code is 0.
	if(purchase==null||purchase.GetLastError().code!=0)
		return false;
	else return true;
	}
    @Override
    protected void onDestroy() {
        // The float button is destroyed before super.onDestroy; any exception from either call is
        // printed and swallowed.
        try {
            // 销毁浮标
            ucSdkDestoryFloatButton();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	public native static void OnPayComplat(String orderId,String apiproduct,String customInfo, int cpid);
	/**
	 * Called from native code once init completes. Clearing splashView makes repeated calls do
	 * nothing.
	 */
	public static void OnInitComplate()
	{		
		Log.d("comlate","........");
		mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(splashView!=null)
				{
					framelayout.removeView(splashView);
				}
				splashView=null;
				
			}});
	}
   
	public native static void Init(PayActivity activity);
	public native static void OnModifyComplate(String xml);
	public native static void OnLoginComplate(String userid,String state);
	private void D(String msg)
	{
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the network settings that checkNetwork opened: check again.
		if(requestCode == 0)
			checkNetwork();
	}	
	
	public static void Pay(final String code)
	{
		// "orderId,proudctId,money,serverId,roleName,playerId"
		String[] arr = code.split(",");
		String orderId = arr[0];
		String proudctId = arr[1];
		String price = arr[2];
		String serverId = arr[3];
		String roleName = arr[4];
		String roleId = arr[5];
		
		String customInfo = orderId+","+serverId+","+proudctId+","+roleId;
		Log.v("", "dev==customInfo="+customInfo);

		mContext.ucSdkPay(customInfo, roleId, roleName, Float.valueOf(price));
		
		
	}
	
	@Override
	protected void onResume() {		
		super.onResume();		
	}

	public final void SetOrderChechState(String OrderId, boolean state)
	{
	}

	public static boolean ModifyProductInfos(String ids)
	{
		try {
			// Any exception, including one from a null purchase, is turned into an empty-string
			// OnModifyComplate callback. The method returns true in every case.
			purchase.ModifyProductInfo(ids);
		} catch (Exception e) {
			OnModifyComplate("");
		}
		Log.d("d error", "ModifyProductInfos  invork complate!");
		return true;
	}
  
	private static String parseAuthorizationCode(String data)
	{
		return null;
	}
	   //Logout账号--注销帐号
    public static void Logout() {
    	mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UCGameSdk.defaultSdk().logout();
			}
    	});
    }
   
    public static void exit()
    {

    	mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					// On code -702 the process exits. Code -703 and all other codes do nothing.
					UCGameSdk.defaultSdk().exitSDK(mContext, new UCCallbackListener<String>() {
		                 @Override
		                  public void callback(int code, String msg) {
		                	 if (-703 == code) {
		                		 
		                     } else if (-702 == code) {
		                    	 System.exit(0);
		                     }
		                 }
				    });
		        } catch (UCCallbackListenerNullException e) {
		            e.printStackTrace();
		        } catch (UCMissActivityException e) {
		            e.printStackTrace();
		        }
                
			}
    	});
	
    }
    
    public static void exitOfLoginError()
    {

    	mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				 // The negative button only dismisses the dialog. The positive button ends the
				 // process.
				 AlertDialog exitDialog = new AlertDialog.Builder(mContext).setMessage(
		            		mContext.getResources().getString(R.string.quit_msg_login))
		        		.setNegativeButton(
		        				mContext.getResources().getString(R.string.quit_no),
		        				new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog,
		        							int which) {
		        						dialog.cancel();	        						
		        					}
		        				})
		        		.setPositiveButton(
		        				mContext.getResources().getString(R.string.quit_yes),
		        				new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog, int whichButton) {
		                	            System.exit(0);
		        					}
		        				}).show();						
			}
    	});

    }
    public static void exitWithoutConfirm() {

    	mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// finish is called before System.exit.
				mContext.finish();
				System.exit(0);
			}
    	});
    }
    public void checkNetwork() {

	    // With no network, the dialog loops through the Settings screen (request code 0) and
	    // onActivityResult until a network appears. Otherwise the SDK is initialized.
	    if (!APNUtil.isNetworkAvailable(this)) {  	
	        AlertDialog.Builder ab = new AlertDialog.Builder(this);
	        ab.setMessage("网络未连接,请设置网络");
	        
	        ab.setPositiveButton("设置", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
		            Intent intent = new Intent(Settings.ACTION_SETTINGS);
		            startActivityForResult(intent, 0);
				}
			});
	        
	        ab.setNegativeButton("退出", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					System.exit(0);
				}
			});
	        
	        ab.show();
	    } else {
	    	ucSdkInit();
	    }
}
    private void ucSdkLogin() {
        // The callback runs on the thread the SDK chooses. The float-button calls post their own
        // work to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    
                    UCGameSdk.defaultSdk().login(new UCCallbackListener<String>() {

                        @Override
                        public void callback(int code, String msg) {
                            if (code == 0) {
                                String id = UCGameSdk.defaultSdk().getSid();
								
                                // Create is posted before show, so the UI thread runs them in that
                                // order.
                                ucSdkCreateFloatButton();
                                ucSdkShowFloatButton();
                                Log.v("", "applog~ uc::发给后台的id = "+id);
                                // Native code receives the SDK session id with the fixed state
                                // "5|0".
                                PayActivity.OnLoginComplate(id,"5|0");
                                
                            }
                            // Code -10 re-initializes the SDK without retrying the login.
                            if (code == -10) {
                                ucSdkInit();
                            }
                            
                        }
                    });                   
                } catch (UCCallbackListenerNullException e) {
                }
            }
        });
    }
    /**
     * Both SDK exceptions are swallowed here, so a failed initialization leaves the logout
     * listener unregistered.
     */
    private void ucSdkInit() {
        try {
            GameParamInfo gpi = new GameParamInfo();
            gpi.setGameId(UCSdkConfig.gameId);
            gpi.setServerId(UCSdkConfig.serverId);
            gpi.setEnablePayHistory(true);//允许支付历史
            gpi.setEnableUserChange(true);
            gpi.setOrientation(UCOrientation.PORTRAIT);
            
            try {
                // Initializes with DEBUG log level, passing false for the flag argument.
                UCGameSdk.defaultSdk().initSdk(mContext, UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
                    @Override
                    public void callback(int code, String paramString) {

                        switch (code) {
                            // 初始化成功
                            case 0:
                                try {
                                    UCGameSdk.defaultSdk().setLogoutNotifyListener(logoutListener);
                                } catch (UCCallbackListenerNullException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (UCMissActivityException ex) {
            }
        } catch (UCCallbackListenerNullException e) {
        }
    }
    private void ucSdkCreateFloatButton() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UCGameSdk.defaultSdk().createFloatButton(mContext);
            }
        });
    }

    private void ucSdkShowFloatButton() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UCGameSdk.defaultSdk().showFloatButton(mContext, 100, 50);
            }
        });
    }
    private void ucSdkDestoryFloatButton() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UCGameSdk.defaultSdk().destoryFloatButton(mContext);
            }
        });
    }
  
    /**
     * Grade is fixed at "0". The amount comes from the price field parsed in Pay.
     */
    private void ucSdkPay(String customInfo, String roleId, String roleName, float amount) {
        PaymentInfo pInfo = new PaymentInfo();
        pInfo.setCustomInfo(customInfo);
        pInfo.setRoleId(roleId);
        pInfo.setRoleName(roleName);
        pInfo.setGrade("0");
        pInfo.setAmount(amount);


        try {
            UCGameSdk.defaultSdk().pay(pInfo, new UCCallbackListener<OrderInfo>() {

                @Override
                public void callback(int statudcode, OrderInfo orderInfo) {

                    if (statudcode == -10) {
                        ucSdkInit();
                       
                    }

                    // A successful order is only printed to standard output here; nothing in this
                    // method reports it to native code.
                    if (statudcode == 0) {
                        if (null != orderInfo) {
                            String ordereId = orderInfo.getOrderId();
                            float orderAmount = orderInfo.getOrderAmount();
                            int payWay = orderInfo.getPayWay();
                            String payWayName = orderInfo.getPayWayName();
                            System.out.print(ordereId + "," + orderAmount + "," + payWay + "," + payWayName);
                        }
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
        }
    }
    /**** cocos call function to close system bulletin******/
    public static void removeSystemBulletinWebView()
    {
    	Log.v("", "移除系统公告");
    	 mContext.runOnUiThread(new Runnable() {  
             @Override  
             public void run() {  
     			// Only an existing bulletin is removed. topLayout is nulled afterward in either
     			// case, so repeated calls do nothing.
     			if(topLayout != null)
     			{
     				topLayout.removeAllViews();
     				framelayout.removeView(topLayout);
     				haveCloseSystemBulletin = true;
     				isSystemBulletinWebViewOpen = false;
     				// The open flag is cleared before the injected back key arrives, so that key
     				// goes to super.onKeyDown instead of being swallowed.
     				onBack();
     			}
     			topLayout = null;
             } 
         });  

    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean superReturn = true;
		// While the bulletin is open, back presses return true. Only the first press after showing
		// reaches native code through closeSystemBulletin.
		if(keyCode == KeyEvent.KEYCODE_BACK && isSystemBulletinWebViewOpen)
		{
			if(!haveCloseSystemBulletin)
			{
				haveCloseSystemBulletin = true;
				closeSystemBulletin();
			}

		}
		else
		{
			superReturn = super.onKeyDown(keyCode, event);
		}
		return superReturn;
	}
    public native static void closeSystemBulletin();
    
    /**** simulate onkeydown event when press a button of cocos2dx *******/
    public static void onBack() {
        // Instrumentation.sendKeyDownUpSync cannot run on the main thread, so the key is injected
        // from a new worker thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    Log.e("Exception when onBack", e.toString());
                }
            }
        }.start();
    } 
    /***** load system bulletin  frame : (x , y , width , height ) *******/
    public static void loadSystemBulletinWebViewWithFrame(final String url, final float x, final float y, final float w, final float h)
    {
    	Log.v("", "加载系统公告数据，不显示");
    	 mContext.runOnUiThread(new Runnable() {  
             @Override  
             public void run() {  
            	 loadSystemBullet(url, x,y,w,h);
             }  
         });  
    }
    /**
     * Must run on the UI thread. It builds the WebView and topLayout without attaching them, so
     * the page can load while hidden until showSystemBullet adds topLayout.
     */
    public static void loadSystemBullet(String url, float x, float y, float w, float h)
    {
		m_webView = new WebView(mContext);
		m_webView.getSettings().setJavaScriptEnabled(true);

		WebSettings mWebSettings = m_webView.getSettings();
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	    mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);	
		
	    m_webView.requestFocus();
        m_webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing "tel:" are swallowed. Every other URL loads in this same
                // WebView, because true is always returned.
                if (url.indexOf("tel:") < 0) {
                    view.loadUrl(url);
                }
                return true;
            }
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled.
            handler.cancel();
            }
        });
		
		topLayout = new LinearLayout(mContext);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		// The view is added before reading its layout params, so getLayoutParams returns
		// LinearLayout.LayoutParams that the cast and the margins can use.
		topLayout.addView(m_webView);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)m_webView.getLayoutParams();
		// The frame values are truncated to int pixels: x=10.7 becomes a left margin of 10.
		linearParams.leftMargin = (int)x;
		linearParams.topMargin = (int)y;
		linearParams.width = (int) w;
		linearParams.height = (int)h;
		m_webView.setLayoutParams(linearParams);
		/************ for test *************/
		if(testSystemBullet)
		{
			String testUrl = "http://bulletin.example/test/index.html";
			m_webView.loadUrl(testUrl);
			Toast.makeText(mContext, "测试系统公告,禁止发布,地址"+testUrl, Toast.LENGTH_LONG).show();
		}
		else
			m_webView.loadUrl(url);
    }
    /***** show system bulletin *******/
    public static void showSystemBulletinWebViewWithFrame()
    {
    	Log.v("", "显示系统公告");
    	 mContext.runOnUiThread(new Runnable() {  
             @Override  
             public void run() {  
            	 showSystemBullet();
             }
         });  
    }

	public static void showSystemBullet() {

		// Does nothing until loadSystemBullet has run. It resets the close flag so the next back
		// press is forwarded once.
		if(m_webView != null)
		{
			isSystemBulletinWebViewOpen = true;
			haveCloseSystemBulletin = false;
			framelayout.addView(topLayout);
			m_webView.requestFocus();
		}
		
	}
	public static void addToast(final String str)
	{
		mContext.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
            }  
        });  
	}
	public static void Login() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Goes through mContext because ucSdkLogin is an instance method.
				mContext.ucSdkLogin();
				}
			});
	
	}

	public static String GetOrdersByCacheWithoutComplate(){
		return null;
	}

}
