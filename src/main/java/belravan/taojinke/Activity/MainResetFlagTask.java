/*
 * When the timer runs this task, it clears MainActivity's static exitArmed flag.
 */
package belravan.taojinke.Activity;

import java.util.TimerTask;

/**
 * 按下返回键退出应用时，定时重置二次返回键退出的flag
 * 
 */
class MainResetFlagTask extends TimerTask{

	final MainActivity activity;
    
    MainResetFlagTask(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.exitArmed = false;
    }
}
