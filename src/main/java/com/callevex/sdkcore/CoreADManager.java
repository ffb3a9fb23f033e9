/*
 * Receives application and activity lifecycle and key callbacks and turns them into ad requests.
 * Resuming the loading activity initializes the ad library with an app ID read from assets and
 * shows a splash. Resuming any other activity shows a banner and schedules a timer whose task
 * posts message 1000 to the handler, which asks ADTimer before showing an interstitial. A back key
 * press opens an exit dialog and requests an interstitial, and adTrigger maps scene code 1000 to
 * an interstitial.
 */
package com.callevex.sdkcore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.meizu.advertise.api.AdManager;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public  class CoreADManager{
    private final static String TAG = "CoreADManager";
    /** The interstitial timer of the resumed activity; cancelled when it pauses. */
    private Timer timer;

    /**
     * Bound to the looper of the thread that builds this manager; timer tasks run on a background
     * thread and post here so ad calls run on this thread. Exceptions while showing are printed
     * and swallowed so the handler keeps running.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==Getter.SCENE_CODE_TYPE_INTER)
            {
                Activity act=(Activity)msg.obj;
                try
                {
                    ADTimer adtimer=ADTimer.getADTimer();
                    // The throttle key is the activity's class name, so each activity class gets
                    // its own free first show, but all share ADTimer's three-repeat limit.
                    if(adtimer.isCanShow(act.getClass().getName()))
                    {
                        ADController controller = ControllerFactory.getControllerFactory().getController(act);
                        controller.showIntersitialAD(act);
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    };

    //application 创建时调用
    public void onAppCreated(Application application){
        Log.i(TAG,"application 被创建====="+"act=="+application.getClass().getName());
    }

    //activity创建后调用
    public void onActivityCreated(Activity act,Bundle savedInstanceState){
        Log.i(TAG,"onActivityCreated====="+"act=="+act.getClass().getName());
    }
    //activity 销毁的时候
    public void onActivityDestroyed(Activity act){

        Log.i(TAG,"onActivityDestroyed====="+"act=="+act.getClass().getName());
    }
    //activity 焦点丢失
    public void onActivityPaused(Activity act){
        Log.i(TAG,"onActivityPaused====="+"act=="+act.getClass().getName());
        if("com.callevex.bridge.LoadingAcitivty".equals(act.getClass().getName()))
        {
            Log.i(TAG,"onActivityResumed====="+"splash=="+act.getClass().getName());

        }else if(timer!=null)
        {
            timer.cancel();
        }

    }
    //焦点获得
    public void onActivityResumed(Activity act){
        Log.i(TAG,"onActivityResumed====="+"act=="+act.getClass().getName());
        if("com.callevex.bridge.LoadingAcitivty".equals(act.getClass().getName()))
        {
            Log.i(TAG,"onActivityResumed====="+"splash=="+act.getClass().getName());
            // Initializes the ad library with the ID read from the mzappid asset before the splash
            // request that follows.
            String appid =  FileUtils.getFromAssets(act, "mzappid");
            AdManager.init(act, appid);
            ADController controller = ControllerFactory.getControllerFactory().getController(act);
            controller.showSplashAD(act);

        }else
        {
            // The task first runs 15 seconds after resume, then every 30 seconds; the
            // timer is cancelled when the activity pauses and made anew on each resume.
            timer=new Timer();
            TimerTask timerTask=new MTimerTask(act);
            timer.schedule(timerTask, 15000, 30000);
            try
            {
                ADController controller = ControllerFactory.getControllerFactory().getController(act);
                controller.showBanner(act);
            }
            catch(Exception e)
            {
                Log.e(TAG,"showBanner exception",e);
            }
        }
    }
    /**
     * Carries the activity to the handler; run executes on the Timer's own thread, so it only
     * builds message 1000 and posts it instead of touching views.
     */
    class MTimerTask extends TimerTask {
        private Activity activity;
        private  MTimerTask(Activity act){
            this.activity=act;
        }
        public void run() {
            Message msg=new Message();
            msg.what=Getter.SCENE_CODE_TYPE_INTER;
            msg.obj=activity;
            handler.sendMessage(msg);
        };
    };
    //内存不足的时候
    public void onActivitySaveInstanceState(Activity act, Bundle outState){
        Log.i(TAG,"onActivitySaveInstanceState====="+"act=="+act.getClass().getName());

    }
    //开始交互
    public void onActivityStarted(Activity act){
        Log.i(TAG,"onActivityStarted====="+"act=="+act.getClass().getName());
    }
    //停止交互
    public void onActivityStopped(Activity act){
        Log.i(TAG,"onActivityStopped====="+"act=="+act.getClass().getName());

    }

    //isConsumed true 不进行自带方法的调用 如果返回false 标识继续使用activity本身的dispatchKeyEvent 返回值
    public boolean dispatchKeyEvent(KeyEvent event,final Activity act){
        boolean isConsumed = false;
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            Log.i(TAG,"dispatchKeyEvent====="+"keyBack");
            ADController controller  = ControllerFactory.getControllerFactory().getController(act);
            isConsumed = true;
            dialog(act);
            controller.showIntersitialAD(act);
        }
        return isConsumed;
    }
    /**
     * Confirming finishes the activity and then ends the whole process with System.exit(0);
     * cancelling only dismisses the dialog.
     */
    protected void dialog(final Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage("确认退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                act.finish();
                System.exit(0);
            }});
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog  dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            //在手机上阅读 兼容问题，有可能调用这个show方法会抛异常，捕获一下，不用打印出来
        }
    }

    /**
     * Only SCENE_CODE_TYPE_INTER (1000) leads to an ad; the video, banner and native codes have no
     * effect here.
     */
    public void adTrigger(int sceneCode,Activity act){
        Log.i("adTrigger", "code === "+sceneCode);
        if(sceneCode== Getter.SCENE_CODE_TYPE_INTER){
            ADController controller  = ControllerFactory.getControllerFactory().getController(act);
            controller.showIntersitialAD(act);
            return;
        }
    }

}
