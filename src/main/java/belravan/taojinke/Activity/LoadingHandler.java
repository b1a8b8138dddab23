/*
 * Handles messages for LoadingActivity. Message code 1000 opens MainActivity and finishes the
 * loading screen.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 跳转主页消息处理handler
 * 
 */
class LoadingHandler extends Handler {
	
	final LoadingActivity activity;
	
	LoadingHandler(LoadingActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Only code 1000 is handled; any other message falls through and nothing happens.
            case 1000:
            	Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
        }
    }
}
