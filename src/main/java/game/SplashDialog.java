/*
 * Fullscreen splash shown while the game loads. ShowSplash creates one only when none is
 * registered; onCreate registers it in currentInstance, and onStop or message 1 clears it. A
 * main-looper handler drives the screen: message 0 reveals the background and tips and cycles
 * animated dots every 300 ms, message 1 stops the cycle and dismisses. showLoading and
 * dismissSplash schedule these so the splash stays up about 1500 ms from its start.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.joyluckgames.pyld.R;

import datatracking.DataTracking;

public class SplashDialog extends Dialog{
    /**
     * Null until onCreate runs on show; ShowSplash and the handler both key on it.
     */
    private  static SplashDialog currentInstance;
    private ImageView mBGImageView,mLogoView;
    private TextView mTipsView;
    private long mStartTime;
    /**
     * Frames shown in turn by message 0; empty means no tip text cycles.
     */
    private String[] mTips = new String[]{};
    private int curTipsIndex = 0;
    public static SplashDialog currentSplash(){
        return currentInstance;
    }
    private SplashDialog(Context ctx){
        super(ctx, R.style.Splash);

    }
    public static void ShowSplash(Context context){
        if(currentInstance==null){
            SplashDialog tDialog = new SplashDialog(context);
            tDialog.showSplash();
        }
    }
    public void showSplash(){
        show();
        mStartTime = System.currentTimeMillis();
    }
    public void dismissSplash(){
        if(currentInstance!=null){
            // Keeps the splash up for at least 1500 ms; e.g. shown 400 ms ago gives 1100 ms, and
            // shown 2000 ms ago gives -500, clamped to 50.
            long showTime = Math.max(50,1500-(System.currentTimeMillis()-mStartTime));
            mSplashHandler.sendEmptyMessageDelayed(1,showTime);
        }
    }
    public void showLoading(String text){
        if(text!=null && !text.equals("")){

            // E.g. "Loading" gives "Loading.", "Loading.." and "Loading..."; null or empty text
            // clears the frames.
            mTips = new String[]{text+".",text+"..",text+"..."};
        }else{
            mTips = new String[]{};
        }
        // Requires onCreate to have run so mTipsView exists; the cycle starts once 1500 ms have
        // passed since mStartTime.
        if(mTipsView!=null && mTips.length>0){
            curTipsIndex=0;
            long delay = System.currentTimeMillis()- mStartTime;
            if(delay>=1500){
                mSplashHandler.sendEmptyMessage(0);
            }else {
                mSplashHandler.sendEmptyMessageDelayed(0,1500-delay);
            }

        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        setContentView(R.layout.splash_dialog);
        mTipsView = findViewById(R.id.tipsView);
        mLogoView = findViewById(R.id.logoView);
        mBGImageView = findViewById(R.id.bgImageView);
        Context context = getContext();
        // Optional drawables are looked up by name in the app package; a missing logo falls back
        // to the default logo resource, and a missing background leaves the layout's own.
        int logoId = context.getResources().getIdentifier("youlianghui","drawable",context.getPackageName());
        if(logoId!=0){
            mLogoView.setImageResource(logoId);
        }else {
            mLogoView.setImageResource(R.drawable.joyluck);
        }
        int splashId =  context.getResources().getIdentifier("health","drawable",context.getPackageName());
        if(splashId!=0){
            mBGImageView.setImageResource(splashId);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    @Override
    protected void onStart(){
        super.onStart();
        DataTracking.OnPageStart("Splash");
    }
    @Override
    protected void onStop(){
        super.onStop();
        currentInstance = null;
        DataTracking.OnPageEnd("Splash");
    }
    @Override
    public boolean dispatchKeyEvent( KeyEvent event){
        // Back is consumed, so the user cannot dismiss the splash.
        if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    //----------Splash UI start----------
    Handler mSplashHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case (0):
                    // Pending 0 messages are cleared so only one cycle chain runs, and nothing
                    // happens once the dialog has stopped.
                    mSplashHandler.removeMessages(0);
                    if(currentInstance==null){
                        return;
                    }
                	if(mBGImageView!=null && mBGImageView.getVisibility()!=View.VISIBLE){
                        // mStartTime is reset when the background first becomes visible, so later
                        // 1500 ms timings count from then.
                        mStartTime = System.currentTimeMillis();
                        mBGImageView.setVisibility(View.VISIBLE);
                    }
                    if(mTipsView!=null && mTipsView.getVisibility()!=View.VISIBLE){
                        mTipsView.setVisibility(View.VISIBLE);
                    }
                    if(mTips.length>0){
                        mTipsView.setText(mTips[curTipsIndex]);
                        // The index wraps, e.g. with three frames it goes 0, 1, 2, 0.
                        curTipsIndex = (curTipsIndex+1)%mTips.length;
                        mSplashHandler.sendEmptyMessageDelayed(0,300);
                    }
                    break;
                case (1):
                    // Both message kinds are removed before dismissing, so no tip update can
                    // follow.
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    if(currentInstance!=null){
                        currentInstance.dismiss();
                        currentInstance = null;
                    }
                    break;
            }
        }
    };
}
